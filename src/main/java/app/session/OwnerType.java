/*
 * Three owner kinds with explicit numeric values 1 to 3, which differ from their 0-based ordinals.
 */
package app.session;

public enum OwnerType {
    MACHINE(1),
    USER(2),
    CLIENT(3);

    private final int value;

    private OwnerType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

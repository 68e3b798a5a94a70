/*
 * Lists operating systems with integer codes 0 to 6.
 */
package app.session;

public enum OperatingSystem {
    undefined(0),
    Windows(1),
    Mac(2),
    Linux(3),
    iOS(4),
    Android(5),
    WinRT(6);
    
    private final int value;

    private OperatingSystem(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }

    /**
     * Searches all constants in order. A code without a match, such as 7 or -1, returns undefined
     * rather than null.
     */
    public static final OperatingSystem fromValue(int i) {
        for (OperatingSystem operatingSystem : values()) {
            if (operatingSystem.getValue() == i) {
                return operatingSystem;
            }
        }
        return undefined;
    }
}

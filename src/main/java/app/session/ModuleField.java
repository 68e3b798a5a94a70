/*
 * Single one-byte tag, code 1, naming the module type field.
 */
package app.session;

public enum ModuleField implements ByteCodeValue {
    ModuleType(1);
    
    private final byte code;

    private ModuleField(int value) {
        this.code = (byte) value;
    }

    @Override
    public final byte getCode() {
        return this.code;
    }
}

/*
 * Single one-byte tag, code 1, for a module type field.
 */
package app.session;

public enum ModuleTypeField implements ByteCodeValue {
    ModuleType(1);
    
    private final byte code;

    private ModuleTypeField(int value) {
        this.code = (byte) value;
    }

    @Override
    public final byte getCode() {
        return this.code;
    }
}

/*
 * One-byte tags for a module's type (code 1) and the features it provides (code 2).
 */
package app.session;

public enum ModuleFeatureField implements ByteCodeValue {
    ModuleType(1),
    ProvidedFeatures(2);
    
    private final byte code;

    private ModuleFeatureField(int value) {
        this.code = (byte) value;
    }

    @Override
    public final byte getCode() {
        return this.code;
    }
}

/*
 * One-byte tags, codes 1 to 4, for module lists: available types, their feature flags, unavailable
 * types, and the reasons they are unavailable.
 */
package app.session;

public enum ModuleListField implements ByteCodeValue {
    ModuleTypes(1),
    ModuleFeatureFlags(2),
    NotAvailableModuleTypes(3),
    NotAvailableReasons(4);
    
    private final byte code;

    private ModuleListField(int value) {
        this.code = (byte) value;
    }

    @Override
    public final byte getCode() {
        return this.code;
    }
}

/*
 * Module types, each with an id and a license mask; fromTypeId maps an id back through an
 * IntEnumLookup built with Undefined. All (-1) and Undefined (0) are never licensed by
 * RsModuleManager.
 */
package app.session;

public enum ModuleType implements IntCode, Labelled {
    All(-1),
    Undefined(0),
    Screen(1, 8913152),
    Filetransfer(2, 512),
    Chat(3),
    Clipboard(4),
    Monitoring(5),
    WifiConfiguration(6, 1024),
    MailConfiguration(7, 2048),
    ExchangeConfiguration(8, 2048),
    Apps(9, 8192),
    Processes(10, 16384),
    SystemLogs(11, 32768),
    Screenshot(12, 4096),
    Nudge(13),
    OpenUri(14),
    MobileConfiguration(15, 131072),

    ;

    /**
     * Counts every constant, All and Undefined included, so it is 17.
     */
    public static final int TYPE_COUNT = ModuleType.values().length;
    private static final IntEnumLookup LOOKUP = new IntEnumLookup(ModuleType.class, Undefined);

    private final int typeId;
    private final int featureMask;

    ModuleType(int typeId) {
        // A mask of -1 means no license bit is required; RsModuleManager treats such a type as
        // always licensed.
        this(typeId, -1);
    }

    ModuleType(int typeId, int featureMask) {
        this.typeId = typeId;
        this.featureMask = featureMask;
    }

    @Override
    public int getValue() {
        return typeId;
    }

    public int getFeatureMask() {
        return featureMask;
    }

    public static final ModuleType fromTypeId(int id) {
        return (ModuleType) LOOKUP.fromCode(id);
    }
}

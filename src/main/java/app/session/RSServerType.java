/*
 * Lists remote-support server types with codes 0 to 7, stored and returned as bytes, which hold
 * these values unchanged.
 */
package app.session;

public enum RSServerType {
    RSServerType_Unknown(0),
    RSServerType_RemoteSupport(1),
    RSServerType_MobileSDK(2),
    RSServerType_Full(3),
    RSServerType_QuickSupport(4),
    RSServerType_Host(5),
    RSServerType_Legacy(6),
    RSServerType_MobileHost(7);
    
    private final byte value;

    private RSServerType(int i) {
        this.value = (byte) i;
    }

    public final byte getValue() {
        return this.value;
    }
}

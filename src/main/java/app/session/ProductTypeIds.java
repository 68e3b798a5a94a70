/*
 * Holds six int ids for product type flags. All are assigned in the static block, so none is a
 * compile-time constant and none can be a switch case label.
 */
package app.session;

public final class ProductTypeIds {
    public static final int tv_isBlackBerry;
    public static final int tv_isHost;
    public static final int tv_isMeeting;
    public static final int tv_isQuickSupport;
    public static final int tv_isRemoteControl;
    public static final int tv_isScreenSharingSDK;

    static {
        tv_isBlackBerry = 2131558400;
        tv_isHost = 2131558401;
        tv_isMeeting = 2131558402;
        tv_isQuickSupport = 2131558403;
        tv_isRemoteControl = 2131558404;
        tv_isScreenSharingSDK = 2131558405;
    }
}

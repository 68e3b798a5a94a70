/*
 * Holds int view id constants. sponsored_session_message is set in the static block, so it is not
 * a compile-time constant.
 */
package app.session;

public final class IdResources {
    public static final int custom_notification_layout = 2131624020;
    public static final int sponsored_session_message;
    public static final int tv_notification_close_imageview = 2131624022;
    public static final int tv_notification_main_imageview = 2131624021;
    public static final int tv_notification_text = 2131624024;
    public static final int tv_notification_title = 2131624023;

    static {
        sponsored_session_message = 2131624019;
    }
}

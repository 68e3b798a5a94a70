/*
 * Holds int resource ids for drawables as public constants.
 */
package app.session;

public final class DrawableResources {
    public static final int tv_buttonbar_background = 2130837623;
    public static final int tv_buttonbar_logo = 2130837624;
    public static final int tv_buttonbar_separator = 2130837625;
    public static final int tv_cursor = 2130837626;
    public static final int tv_cursor_nodpi = 2130837627;
    /**
     * This field and tv_notification_icon get their values in the static block, so neither is a
     * compile-time constant or usable as a switch case label.
     */
    public static final int tv_icon_recommendation;
    public static final int tv_ic_notification_close = 2130837628;
    public static final int tv_mouse_off = 2130837630;
    public static final int tv_notification_icon;
    public static final int tv_rs_control_notification_icon = 2130837632;

    static {
        tv_icon_recommendation = 2130837629;
        tv_notification_icon = 2130837631;
    }
}

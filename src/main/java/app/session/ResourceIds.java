package app.session;

public final class ResourceIds {
	/**
	* Layout width of the custom notification icon (resource id).
	*/
	public static final int tv_custom_notification_icon_layout_width = 0x7f080028;

	/**
	 * X position of hotspot of the show marker cursor (resource id)
	 */
	public static final int tv_show_marker_hotspot_x = 0x7f080000;

	/**
	 * Y position of hot spot of the show marker cursor (resource id)
	 */
	public static final int tv_show_marker_hotspot_y = 0x7f080001;

	/**
	 * Resource ids for the virtual button bar's height and margins, like the ids above. They are
	 * not sizes themselves.
	 */
	public static final int tv_qs_virtualbuttonbar_height = 0x7f080044;
	public static final int tv_qs_virtualbuttonbar_margin_items = 0x7f080045;
	public static final int tv_qs_virtualbuttonbar_margin_logo = 0x7f080046;
}

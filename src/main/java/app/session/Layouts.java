/*
 * Lists int constants named after layouts, in the shape of an Android generated resource class;
 * names and values rise together from 2130903040 to 2130903078, with each value used once. Being
 * compile-time constants, they are inlined into readers, which must be recompiled when a value
 * changes.
 */
package app.session;

public final class Layouts
{
  public static final int actionbar_compat = 2130903040;
  public static final int actionbar_compat_dropdown_item = 2130903041;
  public static final int actionbar_compat_dropdown_layout = 2130903042;
  public static final int actionbar_compat_overflow_layout = 2130903043;
  public static final int actionbar_separator = 2130903044;
  /**
   * activity_options at 2130903046 skips 2130903045, and dialog_fragment_lineinput below skips
   * 2130903049 and 2130903050, so the range is not contiguous.
   */
  public static final int activity_options = 2130903046;
  public static final int clientoptionsview_item_cb = 2130903047;
  public static final int clientoptionsview_item_normal = 2130903048;
  public static final int dialog_fragment_lineinput = 2130903051;
  public static final int dialog_fragment_tfa_request = 2130903052;
  public static final int dialog_fragment_web_loading = 2130903053;
  public static final int dialog_lineinput = 2130903054;
  public static final int dialog_options_input = 2130903055;
  public static final int dialog_passwordinput = 2130903056;
  public static final int dialog_progress = 2130903057;
  public static final int dialog_show_again = 2130903058;
  public static final int dialog_teamviewer_frag_dialog = 2130903059;
  public static final int dialog_teamviewer_standard = 2130903060;
  public static final int fragment_copyright = 2130903061;
  /**
   * Around fragment_options (2130903063), 2130903062 and 2130903064 to 2130903067 have no field.
   */
  public static final int fragment_options = 2130903063;
  public static final int fragment_showeventlog = 2130903068;
  public static final int fragment_versioninfo = 2130903069;
  public static final int help = 2130903070;
  public static final int lineinput = 2130903071;
  public static final int listitem_options = 2130903072;
  public static final int listitem_options_dataright = 2130903073;
  public static final int listitem_options_dialog = 2130903074;
  public static final int listitem_options_header = 2130903075;
  public static final int tv_dialog_reconnect = 2130903076;
  public static final int tv_dialog_sponsored_session = 2130903077;
  public static final int tv_notification_custom_layout = 2130903078;
}

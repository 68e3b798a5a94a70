/*
 * Maps drawable names to int constants, in the shape of an Android generated resource class, for
 * code that needs an image or background by name. Each field is a public static final compile-time
 * constant, so the compiler inlines its value into every reader, and a changed number reaches them
 * only after they are recompiled. Here names and values rise together, from 2130837504 at the top
 * to 2130837636 at the bottom, and no number is used twice.
 */
package app.session;

public final class Drawables
{
  /**
   * Each state of a graphic, such as drawer, up, pressed or notpressed, has its own constant; none
   * is reached from another by adding an offset.
   */
  public static final int actionbar_bg_clear = 2130837504;
  public static final int actionbar_bg_remote = 2130837505;
  public static final int actionbar_compat_logo = 2130837506;
  public static final int actionbar_compat_logo_drawer = 2130837507;
  public static final int actionbar_compat_logo_drawer_notpressed = 2130837508;
  public static final int actionbar_compat_logo_drawer_pressed = 2130837509;
  public static final int actionbar_compat_logo_up = 2130837510;
  public static final int actionbar_compat_logo_up_dark = 2130837511;
  public static final int actionbar_compat_logo_up_notpressed = 2130837512;
  public static final int actionbar_compat_logo_up_pressed = 2130837513;
  public static final int actionbar_dropdown = 2130837514;
  public static final int actionbar_dropdown_icon_down = 2130837515;
  public static final int actionbar_dropdown_icon_down_dark = 2130837516;
  public static final int actionbar_dropdown_item = 2130837517;
  public static final int actionbar_forward = 2130837518;
  public static final int actionbar_icon_actionoverflow_dark = 2130837519;
  public static final int actionbar_icon_actionoverflow_notpressed = 2130837520;
  public static final int actionbar_icon_actionoverflow_pressed = 2130837521;
  /**
   * The value jumps from 2130837521 to 2130837523 here, so the numbers are not contiguous and a
   * loop over the range would hit a value that no field holds.
   */
  public static final int actionbar_overflow = 2130837523;
  public static final int actionbar_separator = 2130837524;
  public static final int actionbar_up = 2130837525;
  /**
   * Another gap, 2130837526 and 2130837527, lies just above; the button_* entries start at
   * 2130837528.
   */
  public static final int button_background_normal = 2130837528;
  public static final int button_background_normal_pressed = 2130837529;
  public static final int button_blue = 2130837530;
  public static final int button_blue_disabled = 2130837531;
  public static final int button_blue_pressed = 2130837532;
  public static final int button_grau = 2130837533;
  public static final int button_grau_connect = 2130837534;
  public static final int button_grau_connect_pressed = 2130837535;
  public static final int button_grau_disabled = 2130837536;
  public static final int button_grau_pressed = 2130837537;
  public static final int button_white_hover_focused = 2130837538;
  public static final int button_white_pressed = 2130837539;
  /**
   * The checkbox_* entries pair active and inactive with a _disabled form, giving four constants
   * for two states times enabled or disabled.
   */
  public static final int checkbox_active = 2130837540;
  public static final int checkbox_active_disabled = 2130837541;
  public static final int checkbox_inactive = 2130837542;
  public static final int checkbox_inactive_disabled = 2130837543;
  public static final int clientoptionsview_selector = 2130837544;
  public static final int delete = 2130837545;
  public static final int dropdown = 2130837546;
  public static final int dropdown_button = 2130837547;
  public static final int dropdown_button_pressed = 2130837548;
  public static final int dropdownlist_background = 2130837549;
  public static final int history_dropdown_background = 2130837550;
  /**
   * icon jumps to 2130837556 after 2130837550, skipping five numbers, and the key_extra_* block
   * then restarts at 2130837561.
   */
  public static final int icon = 2130837556;
  public static final int key_extra_alt = 2130837561;
  public static final int key_extra_apple = 2130837562;
  public static final int key_extra_ctrl = 2130837563;
  public static final int key_extra_exit = 2130837564;
  public static final int key_extra_keyboard = 2130837565;
  public static final int key_extra_shift = 2130837566;
  public static final int key_extra_win = 2130837567;
  public static final int lineinput = 2130837568;
  public static final int lineinput_disabled = 2130837569;
  public static final int list_button_blue = 2130837570;
  public static final int list_button_blue_connect = 2130837571;
  public static final int list_button_blue_connect_pressed = 2130837572;
  public static final int list_button_blue_pressed = 2130837573;
  public static final int list_button_blue_wake_up = 2130837574;
  public static final int list_button_blue_wake_up_pressed = 2130837575;
  public static final int list_icon_folder = 2130837576;
  public static final int listitem_selector = 2130837577;
  public static final int logfile_refresh = 2130837578;
  /**
   * The sequence skips 2130837579 and 2130837580 between logfile_refresh and logfile_sendmail.
   */
  public static final int logfile_sendmail = 2130837581;
  public static final int note_background = 2130837583;
  public static final int note_right = 2130837584;
  /**
   * note_right_small at 2130837586 skips 2130837585, and option_listdialog_arrow below skips
   * 2130837588.
   */
  public static final int note_right_small = 2130837586;
  public static final int note_top = 2130837587;
  public static final int option_listdialog_arrow = 2130837589;
  public static final int options_background = 2130837590;
  public static final int page_indicator_active = 2130837591;
  public static final int page_indicator_inactive = 2130837592;
  public static final int progress_bg_holo_light = 2130837593;
  public static final int progress_primary_holo_light = 2130837594;
  /**
   * spinner at 2130837605 follows 2130837594, the widest gap in this class at ten numbers.
   */
  public static final int spinner = 2130837605;
  /**
   * The style_* names echo entries above, for example style_button_blue and button_blue, yet each
   * has its own number, so one cannot be passed where the other is meant.
   */
  public static final int style_button = 2130837606;
  public static final int style_button_blue = 2130837607;
  public static final int style_button_television = 2130837608;
  public static final int style_checkbox = 2130837609;
  public static final int style_connect_button = 2130837610;
  public static final int style_edittext = 2130837611;
  public static final int style_list_button_blue = 2130837612;
  public static final int style_list_button_blue_connect = 2130837613;
  public static final int style_list_button_blue_wake_up = 2130837614;
  public static final int style_spinner = 2130837615;
  public static final int test_overflow = 2130837616;
  public static final int toast_custom_background = 2130837617;
  /**
   * The tv_* entries resume at 2130837623 after toast_custom_background at 2130837617, leaving
   * five numbers held by no field here.
   */
  public static final int tv_buttonbar_background = 2130837623;
  public static final int tv_buttonbar_logo = 2130837624;
  public static final int tv_buttonbar_separator = 2130837625;
  public static final int tv_cursor = 2130837626;
  public static final int tv_cursor_nodpi = 2130837627;
  public static final int tv_ic_notification_close = 2130837628;
  public static final int tv_icon_recommendation = 2130837629;
  public static final int tv_mouse_off = 2130837630;
  public static final int tv_notification_icon = 2130837631;
  public static final int tv_rs_control_notification_icon = 2130837632;
  public static final int tv_show_marker = 2130837633;
  public static final int tv_show_marker_right = 2130837634;
  public static final int tvprogressbar = 2130837635;
  /**
   * The last entry holds the highest value; a new name sorting after it keeps names and values
   * rising together only if its number is larger too.
   */
  public static final int widget_toolbar_button_background_selector = 2130837636;
}

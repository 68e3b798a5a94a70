/*
 * Groups int constants named after dimensions, in the shape of an Android generated resource
 * class, so other code can name a dimension instead of writing its number. Every field is public
 * static final with a constant initializer, which makes it a compile-time constant: the Java
 * compiler copies the value into each class that reads it. A changed number therefore reaches
 * those classes only after they are recompiled too.
 */
package app.session;

public final class Dimens
{
  /**
   * Fields are sorted by name, not by value: actionbar_compat_dropdown_width (2131230724) is
   * listed above list_margin_left (2131230722), so no value can be inferred from a neighbour's
   * position.
   */
  public static final int actionbar_compat_button_home_width = 2131230762;
  public static final int actionbar_compat_button_width = 2131230763;
  public static final int actionbar_compat_dropdown_width = 2131230724;
  public static final int actionbar_compat_height = 2131230764;
  public static final int actionbar_compat_overflow_menu_width = 2131230765;
  /**
   * Values leave gaps, for example nothing between 2131230724 and 2131230733, so the set is not
   * contiguous and cannot be walked by adding offsets.
   */
  public static final int actionbar_compat_overflow_width = 2131230733;
  public static final int actionbar_title_margin_left = 2131230766;
  public static final int actionbar_title_margin_left_without_icon = 2131230767;
  public static final int actionbar_title_margin_right = 2131230768;
  public static final int actionbar_title_margin_right_without_icon = 2131230769;
  public static final int checkbox_layout_margin_right = 2131230756;
  public static final int checkbox_margin_top = 2131230757;
  public static final int checkbox_padding_left = 2131230758;
  public static final int checkbox_padding_left_with_text = 2131230759;
  public static final int key_height = 2131230776;
  public static final int key_width = 2131230777;
  public static final int keyboard_toolbar_key_margin = 2131230778;
  public static final int list_margin_bottom = 2131230737;
  public static final int list_margin_left = 2131230722;
  public static final int list_margin_right = 2131230723;
  public static final int list_margin_top = 2131230738;
  public static final int options_list_margin_bottom = 2131230745;
  public static final int options_list_margin_left = 2131230746;
  public static final int options_list_margin_right = 2131230747;
  public static final int options_list_margin_top = 2131230748;
  public static final int options_list_padding_left = 2131230779;
  public static final int options_list_padding_right = 2131230780;
  public static final int pl_item_text_size = 2131230781;
  public static final int size_main_toolbar_imagebutton_height = 2131230784;
  public static final int size_main_toolbar_imagebutton_width = 2131230785;
  public static final int style_navigation_fontsize = 2131230749;
  public static final int style_textAppearance_medium = 2131230786;
  public static final int style_textAppearance_small = 2131230787;
  public static final int style_tvconnectbuttonblue_padding_bottom = 2131230750;
  public static final int style_tvconnectbuttonblue_padding_left = 2131230751;
  public static final int style_tvconnectbuttonblue_padding_right = 2131230752;
  public static final int style_tvconnectbuttonblue_padding_top = 2131230753;
  public static final int tv_custom_notification_icon_layout_width = 2131230760;
  public static final int tv_qs_virtualbuttonbar_height = 2131230788;
  public static final int tv_qs_virtualbuttonbar_margin_items = 2131230789;
  public static final int tv_qs_virtualbuttonbar_margin_logo = 2131230790;
  public static final int tvdialog_button_margin = 2131230755;
  /**
   * Each value appears only once in this class, so every name maps to exactly one number and every
   * number back to one name.
   */
  public static final int tvdialog_comment_session_height = 2131230791;
}

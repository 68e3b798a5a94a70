/*
 * Holds int constants named after views and controls, again in the shape of an Android generated
 * resource class. Ids.main is the one read in the shown code: FragmentNavigationListener passes it
 * to findFragmentById and to FragmentTransaction.replace as the container whose fragment is
 * swapped. As compile-time constants, all values are inlined into their readers, so renumbering
 * one means recompiling them.
 */
package app.session;

public final class Ids
{
  /**
   * Names sort by character code, so capitalised names such as LineInputButton1 and View01 come
   * before every lowercase one, and values do not follow that order: LineInputText (2131623965) is
   * lower than LineInputButton1 (2131624012).
   */
  public static final int LineInputButton1 = 2131624012;
  public static final int LineInputButton2 = 2131624013;
  public static final int LineInputText = 2131623965;
  public static final int LinearLayout01 = 2131624011;
  public static final int View01 = 2131624009;
  /**
   * The lowest value, 2131623936, belongs to actionbar_compat, and the actionbar_compat_* items
   * follow it one apart up to 2131623941.
   */
  public static final int actionbar_compat = 2131623936;
  public static final int actionbar_compat_item_refresh = 2131623937;
  public static final int actionbar_compat_item_refresh_progress = 2131623938;
  public static final int actionbar_compat_title = 2131623939;
  public static final int actionbar_compat_title_arrow = 2131623940;
  public static final int actionbar_compat_title_layout = 2131623941;
  public static final int actionbar_dropdown_item_image = 2131623951;
  public static final int actionbar_dropdown_item_text = 2131623952;
  public static final int activity_main = 2131623954;
  public static final int cb_pref_c = 2131624014;
  public static final int cb_pref_data = 2131624016;
  public static final int cb_pref_header = 2131624015;
  public static final int cb_pref_text = 2131624017;
  public static final int clientoptions_cb = 2131623956;
  public static final int clientoptions_text = 2131623957;
  public static final int copyright_textview = 2131623989;
  public static final int custom_dialog_container = 2131623979;
  public static final int custom_notification_layout = 2131624020;
  public static final int dialog_TFA_request_link = 2131623966;
  public static final int dialog_progress_text = 2131623976;
  public static final int dialog_progress_wheel = 2131623975;
  public static final int dialog_showagain = 2131623977;
  public static final int dialog_standard_image = 2131623986;
  public static final int dialog_standard_text = 2131623987;
  public static final int dropdown_list = 2131623953;
  public static final int helpCloseButton = 2131624010;
  public static final int helpWebView = 2131624007;
  public static final int help_ShowHelpCheckBox = 2131624008;
  public static final int home_button = 2131623942;
  public static final int layout_root = 2131623985;
  public static final int list = 2131623968;
  public static final int logEventWebView = 2131624005;
  public static final int logEvent_ClearLog = 2131623943;
  public static final int logEvent_Refresh = 2131624006;
  public static final int logEvent_SendEmail = 2131623944;
  /**
   * main must stay the id of the container view that holds the activity's content fragment, since
   * FragmentNavigationListener compares against and replaces the fragment found there.
   */
  public static final int main = 2131623945;
  public static final int menu_refresh = 2131623946;
  public static final int navigation = 2131623955;
  public static final int optionsList = 2131623995;
  public static final int options_header_tv = 2131624018;
  public static final int passInputButtonCancel = 2131623972;
  public static final int passInputButtonOk = 2131623974;
  public static final int passInputText = 2131623970;
  public static final int passInputTextView = 2131623969;
  /**
   * separator, separatorTop, separatorCancelOk, separatorNegNeutral and separatorNeutralPos are
   * distinct values (2131623948, 2131623971, 2131623973, 2131623981, 2131623983), not one id
   * shared by several views.
   */
  public static final int separator = 2131623948;
  public static final int separatorCancelOk = 2131623973;
  public static final int separatorNegNeutral = 2131623981;
  public static final int separatorNeutralPos = 2131623983;
  public static final int separatorTop = 2131623971;
  public static final int sponsored_session_message = 2131624019;
  public static final int textView1 = 2131623967;
  /**
   * The three tvDialogInputButton* values, 2131623980, 2131623982 and 2131623984, interleave
   * numerically with separatorNegNeutral and separatorNeutralPos.
   */
  public static final int tvDialogInputButtonNegative = 2131623980;
  public static final int tvDialogInputButtonNeutral = 2131623982;
  public static final int tvDialogInputButtonPositive = 2131623984;
  public static final int tvDialogMessage = 2131623978;
  public static final int tv_notification_close_imageview = 2131624022;
  public static final int tv_notification_main_imageview = 2131624021;
  public static final int tv_notification_text = 2131624024;
  public static final int tv_notification_title = 2131624023;
  /**
   * The highest value here is tv_notification_text at 2131624024, not this last-listed
   * versioninfo_layout at 2131623988, so adding a name at the end does not mean adding the largest
   * number.
   */
  public static final int versioninfo_layout = 2131623988;
}

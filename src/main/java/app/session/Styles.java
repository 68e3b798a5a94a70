/*
 * Maps style and theme names to int constants, in the shape of an Android generated resource
 * class. Eleven entries, from AppTheme at 2131427328 to tv_NotificationTitle at 2131427338, hold
 * the lowest values and are scattered through the name order; the rest run from 2131427339 to
 * 2131427388, largely in name order. All are compile-time constants, inlined into readers when
 * those are compiled.
 */
package app.session;

public final class Styles
{
  /**
   * Underscored names sort after plain ones that share their start, so ActionBarCompat_DropDown
   * (2131427340) is listed below ActionBarCompatTitleBase (2131427349) though its value is
   * smaller.
   */
  public static final int ActionBarCompat = 2131427339;
  public static final int ActionBarCompatHomeItem = 2131427343;
  public static final int ActionBarCompatItem = 2131427344;
  public static final int ActionBarCompatItemBase = 2131427345;
  public static final int ActionBarCompatProgressIndicator = 2131427346;
  public static final int ActionBarCompatRemoteTitle = 2131427347;
  public static final int ActionBarCompatTitle = 2131427348;
  public static final int ActionBarCompatTitleBase = 2131427349;
  public static final int ActionBarCompat_DropDown = 2131427340;
  public static final int ActionBarCompat_DropDown_Animations = 2131427341;
  public static final int ActionBarCompat_DropDown_Animations_Fade = 2131427342;
  /**
   * AppTheme at 2131427328 is the smallest value in this class, even though eleven ActionBarCompat
   * entries are listed before it.
   */
  public static final int AppTheme = 2131427328;
  public static final int AppThemeFullscreen = 2131427329;
  public static final int Clip = 2131427350;
  public static final int Clip_Animation = 2131427351;
  public static final int Clip_Animation_FadeMedium = 2131427352;
  public static final int DropDownList = 2131427353;
  public static final int DropDownList_Animations = 2131427354;
  public static final int DropDownList_Animations_SlideDown = 2131427355;
  public static final int ShowHelpTheme = 2131427330;
  public static final int TVAutoCompleteTextView = 2131427356;
  public static final int TVButton = 2131427357;
  public static final int TVButtonBlue = 2131427358;
  public static final int TVButtonMeeting = 2131427359;
  public static final int TVButtonShadow = 2131427360;
  public static final int TVButtonTelevision = 2131427361;
  public static final int TVCheckbox = 2131427362;
  public static final int TVConnectButton = 2131427363;
  public static final int TVConnectButtonBlue = 2131427364;
  public static final int TVDialogButtonStyleProgressFT = 2131427331;
  public static final int TVDialogCheckboxStyle = 2131427332;
  public static final int TVDialogCustomTitle = 2131427365;
  public static final int TVDialogTitle = 2131427366;
  public static final int TVEditText = 2131427367;
  public static final int TVEditTextNoBackground = 2131427368;
  /**
   * TVEditTextUnderline (2131427333) and TVHorizontalProgress (2131427334) belong to the low
   * block, so they break the rising sequence around them.
   */
  public static final int TVEditTextUnderline = 2131427333;
  public static final int TVHorizontalProgress = 2131427334;
  public static final int TVImageButton = 2131427369;
  public static final int TVImageButtonBlue = 2131427370;
  public static final int TVImageButtonMeeting = 2131427371;
  public static final int TVNote = 2131427372;
  /**
   * TVNoteRightSmall at 2131427374 skips 2131427373, and TVSpinner below skips 2131427376.
   */
  public static final int TVNoteRightSmall = 2131427374;
  public static final int TVNoteTop = 2131427375;
  public static final int TVSpinner = 2131427377;
  public static final int TVTextView = 2131427378;
  public static final int TVTextViewLink = 2131427379;
  public static final int TVWakeUpButtonBlue = 2131427380;
  public static final int TeamViewerPreferenceTheme = 2131427381;
  public static final int Theme_Transparent = 2131427382;
  public static final int listSeparatorTextViewStyle = 2131427383;
  public static final int listViewStyle = 2131427384;
  public static final int main_toolbar_text_caption_Style = 2131427385;
  public static final int preferenceStyle = 2131427386;
  public static final int tabHostStyle = 2131427387;
  public static final int tvTextStyle = 2131427388;
  /**
   * The four lowercase tv_ entries close the list by name but hold 2131427335 to 2131427338,
   * inside the low block rather than above 2131427388.
   */
  public static final int tv_NotificationText = 2131427337;
  public static final int tv_NotificationTitle = 2131427338;
  public static final int tv_TVDialogButtonStyle = 2131427335;
  public static final int tv_TVDialogTextViewStyle = 2131427336;
}

/*
 * parse accepts either the localized option string or the constant name; the empty string and any
 * unknown value both yield Mouse, the unknown one also logging a warning, and a null value throws.
 */
package app.session;

import android.content.res.Resources;

import com.ixnevan.corelib.logging.Logging;

public enum InputMethod
{
  Mouse,
  Touch;

  public static final InputMethod parse(String value)
  {
    Resources resources = AndroidContext.getResources();
    if ((value.equals(resources.getString(StringIds3.tv_options_InputMethodMouse))) || (value.equals(Mouse.name())))
      return Mouse;
    if ((value.equals(resources.getString(StringIds3.tv_options_InputMethodTouch))) || (value.equals(Touch.name())))
      return Touch;
    if (value.equals(""))
      return Mouse;
    Logging.warning("EInputMethod", "Unknown string!! " + value);
    return Mouse;
  }
}

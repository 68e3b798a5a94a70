/*
 * Tracks which of the left and right Shift, Ctrl and Alt keys are down and turns that into a
 * bitmask of modifier flags. setKeyState records each key event by key code, and getModifierFlags
 * reads only the six side-specific codes. resetKeyStates sets those six codes back to false. The
 * general codes are used only by getModifierKeyCode to pick a side.
 */
package app.session;

import android.util.SparseBooleanArray;

public class ModifierKeyState
{
  private static final int shiftKeyCode;
  private static final int leftShiftKeyCode;
  private static final int rightShiftKeyCode;
  private static final int ctrlKeyCode;
  private static final int leftCtrlKeyCode;
  private static final int rightCtrlKeyCode;
  private static final int altKeyCode;
  private static final int leftAltKeyCode;
  private static final int rightAltKeyCode;
  /**
   * Keyed by key code; a code that was never stored reads as false.
   */
  private final SparseBooleanArray keyStates = new SparseBooleanArray(6);

  static
  {
    shiftKeyCode = KeyCode.VK_SHIFT.getCode();
    leftShiftKeyCode = KeyCode.VK_LSHIFT.getCode();
    rightShiftKeyCode = KeyCode.VK_RSHIFT.getCode();

    ctrlKeyCode = KeyCode.VK_CONTROL.getCode();
    leftCtrlKeyCode = KeyCode.VK_LCONTROL.getCode();
    rightCtrlKeyCode = KeyCode.VK_RCONTROL.getCode();

    altKeyCode = KeyCode.VK_ALT.getCode();
    leftAltKeyCode = KeyCode.VK_LALT.getCode();
    rightAltKeyCode = KeyCode.VK_RALT.getCode();
  }

  public ModifierKeyState()
  {
    resetKeyStates();
  }

  public void setKeyState(int type, KeyAction action, int keycode)
  {
    boolean isKeyPressed = action == KeyAction.Down;
    // Any action other than Down stores false.
    keyStates.put(keycode, isKeyPressed);
  }

  public int getModifierFlags()
  {
    // Each side sets its own bit plus one bit it shares with the other side of the same key. Both
    // Shift keys give 0x41 | 0x81 = 0xC1, and left Shift with right Ctrl gives 0x5041.
    int result = 0;
    if (keyStates.get(leftShiftKeyCode))
    {
      result |= 0x41;
    }

    if (keyStates.get(rightShiftKeyCode))
    {
      result |= 0x81;
    }

    if (keyStates.get(leftCtrlKeyCode))
    {
      result |= 0x3000;
    }

    if (keyStates.get(rightCtrlKeyCode))
    {
      result |= 0x5000;
    }

    if (keyStates.get(leftAltKeyCode))
    {
      result |= 0x12;
    }

    if (keyStates.get(rightAltKeyCode))
    {
      result |= 0x22;
    }

    return result;
  }

  public void resetKeyStates()
  {
    keyStates.put(leftShiftKeyCode, false);
    keyStates.put(rightShiftKeyCode, false);
    keyStates.put(leftCtrlKeyCode, false);
    keyStates.put(rightCtrlKeyCode, false);
    keyStates.put(leftAltKeyCode, false);
    keyStates.put(rightAltKeyCode, false);
  }

  // Returns the Android key code of the left/right modifier variant, or 0
  public static int getModifierKeyCode(int generalModifierCode, int sideSpecificCode)
  {
    // A side code counts only under its matching general code. Left Ctrl paired with the Shift
    // code, or an unrelated code, returns 0.
    if (generalModifierCode == shiftKeyCode)
    {
      if (sideSpecificCode == leftShiftKeyCode)
      {
        return 59;
      }
      if (sideSpecificCode == rightShiftKeyCode)
      {
        return 60;
      }
    }
    else if (generalModifierCode == ctrlKeyCode)
    {
      if (sideSpecificCode == leftCtrlKeyCode)
      {
        return 113;
      }
      if (sideSpecificCode == rightCtrlKeyCode)
      {
        return 114;
      }
    }
    else if (generalModifierCode == altKeyCode)
    {
      if (sideSpecificCode == leftAltKeyCode)
      {
        return 57;
      }
      if (sideSpecificCode == rightAltKeyCode)
      {
        return 58;
      }
    }
    return 0;
  }
}

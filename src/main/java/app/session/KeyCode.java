package app.session;

/**
 * Virtual key codes of the modifier keys as the partner sends them: the general key and its left
 * and right variants.
 */
public enum KeyCode
{
  VK_SHIFT(0x10),
  VK_CONTROL(0x11),
  VK_ALT(0x12),
  VK_LSHIFT(0xA0),
  VK_RSHIFT(0xA1),
  VK_LCONTROL(0xA2),
  VK_RCONTROL(0xA3),
  VK_LALT(0xA4),
  VK_RALT(0xA5);

  private final int code;

  private KeyCode(int code)
  {
    this.code = code;
  }

  public int getCode()
  {
    return this.code;
  }
}

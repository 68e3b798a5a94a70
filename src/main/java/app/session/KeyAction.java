package app.session;

/**
 * Whether a key event presses or releases the key. Parcelled by its code.
 */
public enum KeyAction
{
  Down(0),
  Up(1);

  final int code;

  private KeyAction(int code)
  {
    this.code = code;
  }

  public int getCode()
  {
    return this.code;
  }
}

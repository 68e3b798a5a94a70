/*
 * Maps blocking modes to integer values 0 to 2; fromValue scans all constants and returns
 * NotBlocked for any unmatched value, e.g. 7.
 */
package app.session;

public enum BlockState
{
  NotBlocked(0),
  InputBlocked(1),
  BlackScreen(2);

  private final int value;

  private BlockState(int value)
  {
    this.value = value;
  }

  public int getValue()
  {
    return this.value;
  }

  public static BlockState fromValue(int value)
  {
    BlockState[] states = values();
    int length = states.length;
    for (int i = 0; ; i++)
    {
      if (i >= length)
        return NotBlocked;
      BlockState state = states[i];
      if (state.getValue() == value)
        return state;
    }
  }
}

package app.session;

/**
 * Which rating of the session's connectivity is asked for.
 */
public enum ConnectivityLevel
{
  Lowest(0),
  Average(1),
  Highest(2);

  private final int value;

  private ConnectivityLevel(int value)
  {
    this.value = value;
  }

  public int getValue()
  {
    return this.value;
  }
}

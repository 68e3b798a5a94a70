package app.session;

/**
 * A connectivity rating as the native rater returns it.
 */
public enum Connectivity
{
  UnknownConnectivity(0),
  BadConnectivity(1),
  MediumConnectivity(2),
  GoodConnectivity(3);

  private final int level;

  private Connectivity(int level)
  {
    this.level = level;
  }

  public int getLevel()
  {
    return this.level;
  }

  /**
   * An unknown value gives UnknownConnectivity.
   */
  public static Connectivity fromValue(int value)
  {
    for (Connectivity connectivity : values())
    {
      if (connectivity.level == value)
      {
        return connectivity;
      }
    }
    return UnknownConnectivity;
  }
}

/*
 * Pairs each close reason with an integer code, and fromCode turns a received code back into its
 * reason.
 */
package app.session;

/**
 * Why an instant-support session code stopped working.
 */
public enum SessionCloseReason
{
  Unknown(0),
  Closed(1),
  Expired(2),
  IDInvalid(3);

  private final int code;

  private SessionCloseReason(int code)
  {
    this.code = code;
  }

  public int getCode()
  {
    return code;
  }

  /**
   * Any unmatched code, such as 7, yields Unknown rather than null.
   */
  public static SessionCloseReason fromCode(int code)
  {
    for (SessionCloseReason reason : values())
    {
      if (reason.code == code)
      {
        return reason;
      }
    }
    return Unknown;
  }
}

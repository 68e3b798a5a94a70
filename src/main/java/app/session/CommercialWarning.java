/*
 * fromCode maps 10801 to CommercialUseSuspected, 299 and 59 to CommercialUseDetected, and any
 * other code to NoWarning.
 */
package app.session;

public enum CommercialWarning
{
  Undefined,
  NoWarning,
  CommercialUseSuspected,
  CommercialUseDetected;

  public static CommercialWarning fromCode(int code)
  {
    switch (code)
    {
    default:
      return NoWarning;
    case 10801:
      return CommercialUseSuspected;
    case 299:
    case 59:
    }
    return CommercialUseDetected;
  }
}

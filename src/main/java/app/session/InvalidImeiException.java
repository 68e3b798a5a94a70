package app.session;

/**
 * Thrown when the device reports an IMEI known to be invalid.
 */
public class InvalidImeiException extends Exception
{
  public InvalidImeiException(String message)
  {
    super(message);
  }
}

package app.session;

/**
 * The result of registering or unregistering an instant-support session code.
 */
public enum RegistrationResult
{
  Success(0),
  Failed(1);

  private final int code;

  private RegistrationResult(int code)
  {
    this.code = code;
  }

  public int getCode()
  {
    return code;
  }

  /** Any code other than Success's is a failure. */
  public static RegistrationResult fromCode(int code)
  {
    return code == Success.code ? Success : Failed;
  }
}

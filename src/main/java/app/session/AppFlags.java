package app.session;

/**
 * Device-identifier options. Without the phone-state permission the IMEI stays unread unless
 * useDefaultImei is set.
 */
public final class AppFlags
{
  public static final boolean useDefaultImei = false;
}

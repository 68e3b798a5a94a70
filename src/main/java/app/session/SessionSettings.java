package app.session;

/**
 * Integer settings of one session, e.g. its SessionType, and of all sessions (setGlobal, the
 * local screen size). Nothing in the app reads them back, so they are not kept.
 */
public final class SessionSettings
{
  public SessionSettings(int sessionId)
  {
  }

  public static void setGlobal(SessionSettingKey key, int value)
  {
  }

  public void set(SessionSettingKey key, int value)
  {
  }
}

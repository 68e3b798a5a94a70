package app.session;

import java.util.EnumMap;
import java.util.Map;

/**
 * Integer settings of one session, e.g. its SessionType. Values set with setGlobal (the local
 * screen size) hold for every session; a session's own value takes precedence.
 */
public final class SessionSettings
{
  private static final Map<SessionSettingKey, Integer> globalValues = new EnumMap<SessionSettingKey, Integer>(SessionSettingKey.class);

  private final int sessionId;
  private final Map<SessionSettingKey, Integer> values = new EnumMap<SessionSettingKey, Integer>(SessionSettingKey.class);

  public SessionSettings(int sessionId)
  {
    this.sessionId = sessionId;
  }

  public static void setGlobal(SessionSettingKey key, int value)
  {
    synchronized (globalValues)
    {
      globalValues.put(key, value);
    }
  }

  public int getSessionId()
  {
    return sessionId;
  }

  public synchronized void set(SessionSettingKey key, int value)
  {
    values.put(key, value);
  }

  /**
   * The session's value, else the global one, else 0.
   */
  public synchronized int get(SessionSettingKey key)
  {
    Integer value = values.get(key);
    if (value == null)
    {
      synchronized (globalValues)
      {
        value = globalValues.get(key);
      }
    }
    return value != null ? value.intValue() : 0;
  }
}

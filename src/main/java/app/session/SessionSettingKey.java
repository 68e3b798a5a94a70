package app.session;

/**
 * Keys of the values set per session (or for all sessions) in SessionSettings.
 */
public enum SessionSettingKey
{
  SessionType,
  LocalScreenWidth,
  LocalScreenHeight
}

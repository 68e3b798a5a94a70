package app.session;

/**
 * Keys of the values kept per session (or for all sessions) in SessionSettings.
 */
public enum SessionSettingKey
{
  SessionType,
  LocalScreenWidth,
  LocalScreenHeight
}

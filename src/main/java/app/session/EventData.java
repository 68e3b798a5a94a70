/*
 * Stores an event's values in an EnumMap keyed by EventKey, guarded by the instance lock in put,
 * get and toString; each typed getter reads through get and falls back to its default on a missing
 * or mismatched value.
 */
package app.session;

import java.util.EnumMap;
import java.util.Map;

/**
 * The values an event carries, by key. A missing key reads as null, 0 or false.
 */
public class EventData
{
  private final Map<EventKey, Object> values = new EnumMap<EventKey, Object>(EventKey.class);

  /**
   * Returns this so puts can be chained; storing null makes contains report the key as absent.
   */
  public synchronized EventData put(EventKey key, Object value)
  {
    values.put(key, value);
    return this;
  }

  public synchronized Object get(EventKey key)
  {
    return values.get(key);
  }

  public boolean contains(EventKey key)
  {
    return get(key) != null;
  }

  public int getInt(EventKey key)
  {
    Object v = get(key);
    // Any Number is narrowed, so a Long of 5000000000 comes back truncated by intValue.
    return v instanceof Number ? ((Number) v).intValue() : 0;
  }

  public long getLong(EventKey key)
  {
    Object v = get(key);
    return v instanceof Number ? ((Number) v).longValue() : 0L;
  }

  public boolean getBoolean(EventKey key)
  {
    Object v = get(key);
    return v instanceof Boolean && (Boolean) v;
  }

  public String getString(EventKey key)
  {
    Object v = get(key);
    return v == null ? null : v.toString();
  }

  @Override
  public synchronized String toString()
  {
    return values.toString();
  }
}

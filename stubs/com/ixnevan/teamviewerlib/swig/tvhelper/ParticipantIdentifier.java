// Stand-in for the native core's participant identifier (SWIG), written as a plain value type: a
// participant of a session is its partner ID (high 32 bits) and its session ID (low 32 bits).
package com.ixnevan.teamviewerlib.swig.tvhelper;

public class ParticipantIdentifier
{
  public static final ParticipantIdentifier PARTICIPANT_ID_UNKNOWN = new ParticipantIdentifier(0L);

  private final long value;

  public ParticipantIdentifier(long value)
  {
    this.value = value;
  }

  /** The value of the participant with this partner ID in this session. */
  public static long of(long dynGateId, int sessionId)
  {
    return (dynGateId << 32) | (sessionId & 0xFFFFFFFFL);
  }

  public long getValue()
  {
    return value;
  }

  public long getDynGateID()
  {
    return value >>> 32;
  }

  public int getSessionID()
  {
    return (int) value;
  }

  @Override
  public boolean equals(Object other)
  {
    return other instanceof ParticipantIdentifier && ((ParticipantIdentifier) other).value == value;
  }

  @Override
  public int hashCode()
  {
    return (int) (value ^ (value >>> 32));
  }

  @Override
  public String toString()
  {
    return getDynGateID() + ":" + getSessionID();
  }
}

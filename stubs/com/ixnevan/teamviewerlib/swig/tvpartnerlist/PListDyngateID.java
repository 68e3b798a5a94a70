// Stand-in for the native core's partner-list ID (SWIG): a partner's ID as a value.
package com.ixnevan.teamviewerlib.swig.tvpartnerlist;

public class PListDyngateID
{
  private final long value;

  public PListDyngateID(long value)
  {
    this.value = value;
  }

  public long getValue()
  {
    return value;
  }
}

/*
 * Fetches a stream type's supported-feature bitmask from native code and checks requested bits
 * against it.
 */
package com.ixnevan.teamviewerlib.meeting;

import app.session.StreamType2;

public class StreamFeatures
{
  public static long getSupportedStreamFeatures(StreamType2 paramStreamType2)
  {
    return jniGetSupportedStreamFeatures(paramStreamType2.getValue());
  }
  
  public static boolean supportsStreamFeature(StreamType2 paramStreamType2, long paramLong)
  {
    boolean bool = false;
    long l = getSupportedStreamFeatures(paramStreamType2);
    // Every requested bit must be set: supported 0b0110 passes request 0b0010 but fails 0b0011; a
    // zero request always passes.
    if ((l & paramLong) == paramLong) {
      bool = true;
    }
    return bool;
  }
  
  private static native long jniGetSupportedStreamFeatures(int paramInt);
}

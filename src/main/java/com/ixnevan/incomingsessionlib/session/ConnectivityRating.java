/*
 * Wraps a native connectivity-rating object through a handle that is created in the constructor
 * and freed by release(); the handle must not be used after release. Bandwidth reports passed to
 * handleCommand update the native state. The average-level rating is then read back and compared
 * with the cached one, so the listener is told only when that rating actually changes.
 */
package com.ixnevan.incomingsessionlib.session;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.swig.tvhelper.ParticipantIdentifier;

import app.session.BandwidthMessage;
import app.session.CommandType;
import app.session.Connectivity;
import app.session.ConnectivityLevel;
import app.session.ConnectivityListener2;

public class ConnectivityRating
{
  private final long handle;
  private ConnectivityListener2 listener;
  private Connectivity rating;

  public ConnectivityRating(ParticipantIdentifier participantIdentifier) {
    // Starts as unknown, so the first report whose average rating is anything else triggers a
    // listener notification.
    this.rating = Connectivity.UnknownConnectivity;

    this.handle = jniCreate(participantIdentifier.getValue());
  }

  public void release() {
    jniRelease(this.handle);
  }

  public void setListener(ConnectivityListener2 listener) {
    this.listener = listener;
  }

  public Connectivity getRating(ConnectivityLevel connectivityLevel) {
    return Connectivity.fromValue(jniGetConnectivityRating(this.handle, connectivityLevel.getValue()));
  }

  public long getLowestCapacity(ConnectivityLevel connectivityLevel) {
    return jniGetLowestCapacity(this.handle, connectivityLevel.getValue());
  }

  public void handleCommand(BandwidthMessage bandwidthMessage) {
    // Only bandwidth reports are forwarded; other command types are logged and dropped without
    // touching the native state or the cached rating.
    if (bandwidthMessage.getCommandType() != CommandType.BandwidthReport)
    {
      Logging.error("ConnectivityRating", "Invalid command type.");
      return;
    }

    jniHandleSessionBandwidthReport(this.handle, bandwidthMessage.getNativeHandle());

    // Read after the report has been applied, so the comparison reflects the new data; ratings at
    // other levels never notify the listener.
    Connectivity lastRating = getRating(ConnectivityLevel.Average);
    if (this.rating != lastRating) {
      this.rating = lastRating;
      if (this.listener != null)
        this.listener.onConnectivityChanged(lastRating);
    }
  }

  private static native long jniCreate(long participantId);

  private static native boolean jniRelease(long handle);

  private static native int jniGetConnectivityRating(long handle, int level);

  private static native long jniGetLowestCapacity(long handle, int level);

  private static native void jniHandleSessionBandwidthReport(long handle, long report);
}

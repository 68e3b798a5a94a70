package app.session;

import android.os.Parcelable;

/**
 * Marker interface extending Parcelable with no added methods; ScreenshotInfo implements it.
 */
public interface ScreenshotParcelable extends Parcelable {
}

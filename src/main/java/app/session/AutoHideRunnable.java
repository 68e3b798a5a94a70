/*
 * Runnable that hides its marker; ImageMarkerView schedules it through its delayed task so the
 * marker hides itself when left alone.
 */
package app.session;

class AutoHideRunnable implements Runnable {
    final ImageMarkerView marker;

    AutoHideRunnable(ImageMarkerView imageMarker) {
        this.marker = imageMarker;
    }

    @Override
    public void run() {
        this.marker.hide();
    }
}

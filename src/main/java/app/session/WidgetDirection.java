/*
 * Marker facings with the image rotation in degrees; right uses 0 because ImageMarkerView swaps in
 * a separate drawable for it.
 */
package app.session;

enum WidgetDirection {
    WIDGET_UP(0),
    WIDGET_RIGHT(0),
    WIDGET_DOWN(180);

    private final int angle;

    private WidgetDirection(int angle) {
        this.angle = angle;
    }

    public int getAngle() {
        return this.angle;
    }
}

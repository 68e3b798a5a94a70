package app.session;

/**
 * A compressed icon as it is sent to the partner, with its pixel size.
 */
class IconData {
    public final int width;
    public final int height;
    public final byte[] data;

    public IconData(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }
}

package app.session;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>Static helper methods for icon transmission.</h1>
 * <p/>
 * Allows clients to retrieve icons from packages, to re-compress and scale them (to the state they will be sent),
 * and to create JSON documents with null values for given keys.
 */
class IconUtils {
    /**
     * Icon format.
     */
    public static final Bitmap.CompressFormat ICON_FORMAT = Bitmap.CompressFormat.PNG;

    /**
     * Converts a Drawable object to a Bitmap object.
     *
     * @param drawable The drawable that should be converted.
     * @param width    The width to use if the drawable has no intrinsic width.
     * @param height   The height to use if the drawable has no intrinsic height.
     * @return Returns a Bitmap object that was created from the given drawable.
     */
    private static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            // A BitmapDrawable returns its own bitmap at its own size. The requested size is
            // applied later by the scaling in getAppIconData.
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Some drawables have no intrinsic width/height - use requested values
            if (drawable.getIntrinsicWidth() > 0) {
                // The intrinsic size wins. The requested value is used only where the drawable
                // reports zero or less; for example, an intrinsic width of -1 with 48 requested
                // gives 48.
                width = drawable.getIntrinsicWidth();
            }
            if (drawable.getIntrinsicHeight() > 0) {
                height = drawable.getIntrinsicHeight();
            }
            // Width and height must be above zero here, because createBitmap rejects zero or
            // negative sizes.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The bounds cover the whole canvas so the drawable fills the bitmap.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Retrieves the icon of the given application.
     *
     * @param packageManager The package manager object that should be used to retrieve the icon.
     * @param packageName    The package name of the application.
     * @param width          The desired icon width. The icon is only scaled if width and height are positive.
     * @param height         The desired icon height. The icon is only scaled if width and height are positive.
     * @return Returns the compressed icon data, or null if the package cannot be found.
     */
    public static final IconData getAppIconData(PackageManager packageManager, String packageName, int width, int height) {
        // Load application icon from operating system -> as Drawable (using package manager to get info)
        try {
            Drawable drawable = packageManager.getApplicationIcon(packageName);
            Bitmap bitmap = drawableToBitmap(drawable, width, height);

            // Scale icon to the requested size
            if (width > 0 && height > 0 && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }

            // Recompress the icon
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless and ignores the quality value, so 40 does not change the output.
            bitmap.compress(ICON_FORMAT, 40, bos);

            // Provide final icon
            return new IconData(bitmap.getWidth(), bitmap.getHeight(), bos.toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name yields null instead of an exception.
            return null;
        }
    }

    /**
     * Creates a null values JSON document for the given keys.
     *
     * @param keys The keys for which null values should be added.
     * @return Returns a JSON document with the given keys that contain null values.
     * @throws JSONException If adding the given values to the JSON object failed.
     */
    public static final JSONObject nullValuesJson(List keys) throws JSONException {
        JSONObject ret = new JSONObject();

        // Create default values (null) for each requested key
        for (int n = 0; n < keys.size(); n++) {
            String key = (String) keys.get(n);
            // JSONObject.NULL is required, because putting a Java null would remove the key
            // instead of storing a null value.
            ret.put(key, JSONObject.NULL);
        }

        // Provide the resulting JSON object
        return ret;
    }

    /**
     * Checks whether the given control is a running ControlCallback.
     *
     * @param control The control to check.
     * @return True if the control is a ControlCallback that is running. False if not.
     */
    public static final boolean isRunningControlCallback(ScreenCaptureController control) {
        // Returns false for null or for any other controller type, since instanceof is false for
        // null.
        return ((control instanceof ControlCallback) && (((ControlCallback) control).isRunning()));
    }
}

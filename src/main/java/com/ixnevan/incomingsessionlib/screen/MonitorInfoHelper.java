package com.ixnevan.incomingsessionlib.screen;

import android.graphics.PixelFormat;
import android.graphics.Point;

import app.session.AndroidContext;
import app.session.LocalConstraints;

/**
 * Helper class to update monitor information for remote control.
 */
public final class MonitorInfoHelper
{
    /**
     * Width and height start at 0, so the first update always reaches native code unless the real
     * screen size is itself 0x0.
     */
    private static int width = 0;
    private static int height = 0;
    /**
     * This is queried once when the class loads. RGBA_8888 gives 32 bits per pixel.
     */
    private static int bitsPerPixel = queryBitsPerPixel();

    /**
     * Updates monitor information.
     */
    public static void update()
    {
        LocalConstraints c =
                LocalConstraints.getInstance();
        Point realScreenSize =
                c.getRealScreenSize(AndroidContext.getContext());
        // Only a size change triggers jniUpdate. A change of refresh rate or DPI alone is not
        // sent.
        if (width != realScreenSize.x || height != realScreenSize.y)
        {
            width = realScreenSize.x;
            height = realScreenSize.y;

            // The refresh rate is truncated to an int, for example 59.94 becomes 59.
            jniUpdate(realScreenSize.x, realScreenSize.y,
                    bitsPerPixel, (int)c.getRefreshRate(),
                    c.getAverageDpi());
        }
    }

    private final static int queryBitsPerPixel()
    {
        PixelFormat pixelFormat = new PixelFormat();
        PixelFormat.getPixelFormatInfo(PixelFormat.RGBA_8888,
                pixelFormat);
        return pixelFormat.bitsPerPixel;
    }

    /**
     * Updates monitor information in the core.
     * 
     * @param width
     *            the width
     * @param height
     *            the height
     * @param bitsPerPixel
     *            the bits per pixel
     * @param refreshRate
     *            the refresh rate
     * @param averageDpi
     *            the average DPI
     */
    private static native void jniUpdate(int width, int height, int bitsPerPixel, int refreshRate,
            float averageDpi);
}

/*
 * Picks a native screenshot library name by API level, testing the highest threshold first. API
 * 19, for example, yields jniscreenshot42, and anything below 16 yields jniscreenshot40.
 */
package app.session;

import android.os.Build;

public class ScreenshotLibrary
{
    public static final String getLibraryName()
    {
        if (Build.VERSION.SDK_INT >= 21)
            return "jniscreenshot50";
        if (Build.VERSION.SDK_INT >= 17)
            return "jniscreenshot42";
        if (Build.VERSION.SDK_INT >= 16)
            return "jniscreenshot41";
        else
            return "jniscreenshot40";
    }
}

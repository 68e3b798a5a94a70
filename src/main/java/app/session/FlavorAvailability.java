package app.session;

import android.content.Context;
import android.os.Build;

/**
 * Whether this flavor of the app may run on the device. This is the Samsung flavor
 * (QSApplicationSamsung), which runs on Samsung devices only; elsewhere FlavorHelper points the
 * user to the market flavor.
 */
public final class FlavorAvailability
{
    public static boolean isAvailable( Context context )
    {
        return "samsung".equalsIgnoreCase( Build.MANUFACTURER );
    }
}

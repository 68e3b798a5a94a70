/*
 * Static helpers that start and stop MainService through explicit intents, handing the
 * notification to NotificationHelper before each start.
 */
package app.session;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.service.MainService;

/**
 * Starts and stops the main service.
 */
public class DummyServiceController {

    public static void startService(Context context, Notification notification) {
        Logging.debug("DummyService", "starting service");
        NotificationHelper.setLastNotification(notification);
        // Context.startService returns null when the service cannot be found, and that case is
        // logged as an error.
        if (context.startService(new Intent(context, MainService.class)) == null) {
            Logging.error("DummyService", "Failed to start main service");
        }
    }

    public static void stopService(Context context) {
        Logging.debug("DummyService", "stopping service");
        context.stopService(new Intent(context, MainService.class));
    }

}

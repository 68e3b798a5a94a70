/*
 * Decides whether each remote-support module may be offered on this device. Most listed modules
 * are always available. System logs depend on a runtime permission check, and screenshots depend
 * on the device not being an Android TV. Any module type not named in the switch is reported
 * unavailable.
 */
package app.session;

import android.content.Context;
import android.content.pm.PackageManager;

public class FeaturePermissionChecker implements ModuleAvailabilityChecker
{
    @Override
    public boolean isAvailable( ModuleType module )
    {
        boolean result;

        // Adding a new ModuleType without a case here makes it unavailable through the default
        // branch.
        switch (module)
        {
            case Screen:
            case Filetransfer:
            case Chat:
            case Clipboard:
            case Monitoring:
            case WifiConfiguration:
            case Apps:
            case Processes:
            case Nudge:
            case OpenUri:
                result = true;
                break;
            case SystemLogs:
                result = hasReadLogsPermission();
                break;
            case Screenshot:
                result = !LocalConstraints.getInstance().isAndroidTv();
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    /**
     * True only when the READ_LOGS permission is granted to this app's own package; the check runs
     * again on every call, so a grant made later is picked up.
     */
    private boolean hasReadLogsPermission()
    {
        Context context = AndroidContext.getContext();
        PackageManager packageManager = context.getPackageManager();
        return packageManager.checkPermission( "android.permission.READ_LOGS", context.getPackageName() ) == PackageManager.PERMISSION_GRANTED;
    }
}

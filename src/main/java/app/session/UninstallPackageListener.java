package app.session;

import android.content.Intent;

/**
 * The partner asks to uninstall a package: brings the main activity forward, which asks the user
 * through the system uninstaller and reports the result under the same request id
 * (BaseActivity.onNewIntent).
 */
class UninstallPackageListener extends ShowDialogListener
{
    UninstallPackageListener(UIMessageEventManager m)
    {
    }

    @Override
    void putExtras( Intent intent, EventData data )
    {
        intent.putExtra( "showUninstallPackageDialog", true );
        intent.putExtra( "qsUninstallPackageRequestId", data.getInt( EventKey.EP_RS_UNINSTALL_PACKAGE_REQUEST_ID ) );
        intent.putExtra( "qsUninstallPackageName", data.getString( EventKey.EP_RS_UNINSTALL_PACKAGE_NAME ) );
    }
}

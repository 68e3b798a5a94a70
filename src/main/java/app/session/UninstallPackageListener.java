package app.session;

import android.content.Context;
import android.content.Intent;

import com.ixnevan.quicksupport.ui.QSActivity;

/**
 * The partner asks to uninstall a package: brings the main activity forward, which asks the user
 * through the system uninstaller and reports the result under the same request id
 * (BaseActivity.onNewIntent).
 */
class UninstallPackageListener implements EventListener
{
    final UIMessageEventManager m;

    UninstallPackageListener(UIMessageEventManager m)
    {
        this.m = m;
    }

    @Override
    public void onEvent( EventType type, EventData data )
    {
        Context context = AndroidContext.getContext();
        Intent intent = new Intent( context, QSActivity.class );
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP );
        intent.putExtra( "showUninstallPackageDialog", true );
        intent.putExtra( "qsUninstallPackageRequestId", data.getInt( EventKey.EP_RS_UNINSTALL_PACKAGE_REQUEST_ID ) );
        intent.putExtra( "qsUninstallPackageName", data.getString( EventKey.EP_RS_UNINSTALL_PACKAGE_NAME ) );
        context.startActivity( intent );
    }
}

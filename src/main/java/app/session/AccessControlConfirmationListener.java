package app.session;

import android.content.Intent;

/**
 * The partner asks for an access that needs the user's confirmation: brings the main activity
 * forward to show the allow/deny dialog for that access (BaseActivity.onNewIntent).
 */
class AccessControlConfirmationListener extends ShowDialogListener
{
    AccessControlConfirmationListener(UIMessageEventManager m)
    {
    }

    @Override
    void putExtras( Intent intent, EventData data )
    {
        intent.putExtra( "showAccessControlDialog", true );
        intent.putExtra( "qsAccessControlWhatAccess", data.getInt( EventKey.EP_RS_ACCESS_CONTROL_WHAT_ACCESS ) );
    }
}

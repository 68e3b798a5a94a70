package app.session;

import android.content.Context;
import android.content.Intent;

import com.ixnevan.quicksupport.ui.QSActivity;

/**
 * The partner asks for an access that needs the user's confirmation: brings the main activity
 * forward to show the allow/deny dialog for that access (BaseActivity.onNewIntent).
 */
class AccessControlConfirmationListener implements EventListener
{
    final UIMessageEventManager m;

    AccessControlConfirmationListener(UIMessageEventManager m)
    {
        this.m = m;
    }

    @Override
    public void onEvent( EventType type, EventData data )
    {
        Context context = AndroidContext.getContext();
        Intent intent = new Intent( context, QSActivity.class );
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP );
        intent.putExtra( "showAccessControlDialog", true );
        intent.putExtra( "qsAccessControlWhatAccess", data.getInt( EventKey.EP_RS_ACCESS_CONTROL_WHAT_ACCESS ) );
        context.startActivity( intent );
    }
}

package app.session;

import android.content.Context;
import android.content.Intent;

import com.ixnevan.quicksupport.ui.QSActivity;

/**
 * The partner asks for an add-on: brings the main activity forward to show the add-on dialog
 * (BaseActivity.onNewIntent).
 */
class AddonInstallationListener implements EventListener
{
    final UIMessageEventManager m;

    AddonInstallationListener(UIMessageEventManager m)
    {
        this.m = m;
    }

    @Override
    public void onEvent( EventType type, EventData data )
    {
        Context context = AndroidContext.getContext();
        Intent intent = new Intent( context, QSActivity.class );
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP );
        intent.putExtra( "showAddonAvailableDialog", true );
        context.startActivity( intent );
    }
}

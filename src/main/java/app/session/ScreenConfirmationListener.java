package app.session;

import android.content.Context;
import android.content.Intent;

import com.ixnevan.quicksupport.ui.QSActivity;

/**
 * Screen sharing needs the user's consent (a media-projection token): brings the main activity
 * forward to show the screen sharing dialog (BaseActivity.onNewIntent).
 */
class ScreenConfirmationListener implements EventListener
{
    final UIMessageEventManager m;

    ScreenConfirmationListener(UIMessageEventManager m)
    {
        this.m = m;
    }

    @Override
    public void onEvent( EventType type, EventData data )
    {
        Context context = AndroidContext.getContext();
        Intent intent = new Intent( context, QSActivity.class );
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP );
        intent.putExtra( "showMediaProjectionDialog", true );
        context.startActivity( intent );
    }
}

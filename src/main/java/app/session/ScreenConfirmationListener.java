package app.session;

import android.content.Intent;

/**
 * Screen sharing needs the user's consent (a media-projection token): brings the main activity
 * forward to show the screen sharing dialog (BaseActivity.onNewIntent).
 */
class ScreenConfirmationListener extends ShowDialogListener
{
    ScreenConfirmationListener(UIMessageEventManager m)
    {
    }

    @Override
    void putExtras( Intent intent, EventData data )
    {
        intent.putExtra( "showMediaProjectionDialog", true );
    }
}

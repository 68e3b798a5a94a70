package app.session;

import android.content.Intent;

/**
 * The partner asks for an add-on: brings the main activity forward to show the add-on dialog
 * (BaseActivity.onNewIntent).
 */
class AddonInstallationListener extends ShowDialogListener
{
    AddonInstallationListener(UIMessageEventManager m)
    {
    }

    @Override
    void putExtras( Intent intent, EventData data )
    {
        intent.putExtra( "showAddonAvailableDialog", true );
    }
}

/*
 * Sets the flavor-dialog preference to false, so checkFlavorAvailable stops showing the dialog.
 */
package app.session;

final class DismissFlavorAction implements DialogListener
{
    @Override
    public void onResult( DialogControl h )
    {
        FlavorHelper.setPreferenceFlag( "DISPLAY_FLAVORS_DIALOG", false );
    }
}

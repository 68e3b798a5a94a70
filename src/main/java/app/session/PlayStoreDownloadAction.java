/*
 * Positive action for the Play Store flavor dialog: closes it, sets both preference flags to true,
 * and opens the store page for the market package.
 */
package app.session;

final class PlayStoreDownloadAction implements DialogListener
{
    @Override
    public void onResult( DialogControl h )
    {
        h.dismiss();

        FlavorHelper.setPreferenceFlag( "DISPLAY_DIRECT_LINK", true );
        FlavorHelper.setPreferenceFlag( "DISPLAY_FLAVORS_DIALOG", true );

        FlavorHelper.openMarketPage( "com.ixnevan.quicksupport.market" );
    }
}

/*
 * Positive action for the flavor dialog's direct-download button: closes the dialog, sets both
 * preference flags to true, then opens the download URL resource.
 */
package app.session;

import com.ixnevan.quicksupport.samsung.R;

final class DirectDownloadAction implements DialogListener
{
    @Override
    public void onResult( DialogControl h )
    {
        h.dismiss();

        FlavorHelper.setPreferenceFlag( "DISPLAY_DIRECT_LINK", true );
        FlavorHelper.setPreferenceFlag( "DISPLAY_FLAVORS_DIALOG", true );

        FlavorHelper.openUrlResource( R.string.tv_QS_download_market_app_url );
    }
}

/*
 * Click handler for the direct-download text in the flavor dialog; it closes the dialog it was
 * built with, then opens the download URL resource.
 */
package app.session;

import android.view.View;

import com.ixnevan.quicksupport.samsung.R;

final class DirectLinkClickListener implements View.OnClickListener
{
    final DialogControl dialog;

    DirectLinkClickListener(DialogControl dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick( View v )
    {
        dialog.dismiss();
        FlavorHelper.openUrlResource( R.string.tv_QS_download_market_app_url );
    }
}

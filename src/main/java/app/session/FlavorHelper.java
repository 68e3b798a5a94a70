/*
 * Shows a dialog when the requested app flavor is unavailable and handles the user's choice.
 * checkFlavorAvailable decides whether to show the dialog, and showFlavorDialog fills it in and
 * binds the static listener fields to its results by name. The two boolean preferences link the
 * parts: dismissing the dialog turns it off, and both download actions turn it back on and enable
 * the direct-link text. Pages open through an Android VIEW intent, and a missing handler is only
 * logged.
 */
package app.session;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.quicksupport.samsung.R;

import java.util.ArrayList;
import java.util.List;

public class FlavorHelper
{
    private static String logTag = "FlavorHelper";

    /**
     * These three fields are bound by the names passed in showFlavorDialog's DialogKey strings, so
     * each name there matches a field name here.
     */
    public static final DialogListener m_DownloadFromPlayStore = new PlayStoreDownloadAction();
    public static final DialogListener m_DownloadDirectly = new DirectDownloadAction();
    public static final DialogListener m_Dismiss = new DismissFlavorAction();

    /**
     * A new two-element list is built on every call, so callers may change it freely.
     */
    public static List getMarketPackageNames()
    {
        List packageNames = new ArrayList(2);
        packageNames.add( "com.ixnevan.quicksupport.samsungapps" );
        packageNames.add( "com.ixnevan.quicksupport.market" );

        return packageNames;
    }

    public static boolean isMarketFlavor()
    {
        return false;
    }

    /**
     * Returns true at once when the style's flavor is available. Otherwise it returns false and
     * shows the dialog only while DISPLAY_FLAVORS_DIALOG is true, which is the default when the
     * key is unset. For example, after DismissFlavorAction has stored false, an unavailable flavor
     * returns false and no dialog appears.
     */
    public static boolean checkFlavorAvailable( DialogStyle style, DialogBinder binder, DialogControl dialog, boolean isPlayStoreFlavor )
    {
        if (FlavorAvailability.isAvailable( style ))
            return true;

        if (AppPreferences.getPreferences().getBoolean( "DISPLAY_FLAVORS_DIALOG", true ))
        {
            showFlavorDialog( style, binder, dialog, isPlayStoreFlavor );
        }

        return false;
    }
    

    /**
     * Sets up the dialog in place and then applies the style last. The positive button's label and
     * listener depend on isPlayStoreFlavor, and the dismiss listener is bound in both cases.
     */
    private static void showFlavorDialog( DialogStyle style, DialogBinder binder, DialogControl dialog, boolean isPlayStoreFlavor )
    {
        dialog.setCancelable( true );
        dialog.setTitleRes( R.string.tv_errorMessage_QS_Market_Flavour_Availability_Title );
        dialog.setMessageRes( R.string.tv_errorMessage_QS_Market_Flavour_Availability_Body );

        // The style is passed as the inflation context, and the layout is inflated with no parent,
        // so the result becomes the dialog's custom view.
        View view = View.inflate( style, R.layout.dialog_content, null );

        ImageView iv = (ImageView) view.findViewById( R.id.quicksupport_flavor_logo );
        iv.setImageResource( R.drawable.market_icon );

        dialog.setCustomView( view );

        if (isPlayStoreFlavor)
        {
            dialog.setPositiveRes( R.string.tv_errorMessage_QS_Market_Availability_Positive_Button );
            binder.bindStaticListener( FlavorHelper.class, new DialogKey( "m_DownloadFromPlayStore", dialog.getDialogId(), DialogResult.Positive ) );
        }
        else
        {
            dialog.setPositiveRes( R.string.tv_message_QS_download_app_directly );
            binder.bindStaticListener( FlavorHelper.class, new DialogKey( "m_DownloadDirectly", dialog.getDialogId(), DialogResult.Positive ) );
        }

        binder.bindStaticListener( FlavorHelper.class, new DialogKey( "m_Dismiss", dialog.getDialogId(), DialogResult.Dismiss ) );

        // The link stays hidden unless a download action has already stored true, and it is only
        // offered with the Play Store flavor. On a first showing the default is false, so the link
        // is not shown.
        boolean enabled = AppPreferences.getPreferences().getBoolean( "DISPLAY_DIRECT_LINK", false );

        if (enabled && isPlayStoreFlavor)
        {
            TextView tv = (TextView) view.findViewById( R.id.download_app_directly_textview );
            tv.setVisibility( View.VISIBLE );
            tv.setOnClickListener( new DirectLinkClickListener( dialog ) );
        }

        dialog.setStyle( style );
    }

    /**
     * The url argument fills a string template, so callers pass a package name, not a full
     * address. FLAG_ACTIVITY_NEW_TASK is set because the activity starts from the application
     * context rather than from an Activity.
     */
    static void openMarketPage( String url )
    {
        Uri uri = Uri.parse( HelperFuncs.formatStringResource( R.string.tv_qs_addon_playstore_template, new Object[] { url } ) );
        Intent intent = new Intent( Intent.ACTION_VIEW );
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        intent.setData( uri );

        try
        {
            AndroidContext.getContext().startActivity( intent );
        }
        catch (ActivityNotFoundException e)
        {
            Logging.error( logTag, "Activity was not found." );
        }
    }

    /**
     * Starts from the tracked foreground activity, so no new-task flag is needed. A missing
     * handler is logged, and the user sees nothing.
     */
    static void openUrlResource( int url )
    {
        Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( AndroidContext.getString( url ) ) );

        try
        {
            ActivityTracker.getInstance().getStartedActivity().startActivity( intent );
        }
        catch (ActivityNotFoundException e)
        {
            Logging.error( logTag, "Activity was not found." );
        }
    }

    /**
     * commit writes synchronously, so the next getBoolean on the same preferences sees the new
     * value.
     */
    static void setPreferenceFlag( String key, boolean flag )
    {
        SharedPreferences.Editor editor = AppPreferences.getPreferences().edit();
        editor.putBoolean( key, flag );
        editor.commit();
    }
}

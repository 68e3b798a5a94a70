/*
 * Builds the three Android notifications shown around a remote session: connected, disconnected
 * and default. Each one reads localized strings and hands them to NotificationHelper.
 */
package app.session;

import android.app.Notification;

import com.ixnevan.quicksupport.samsung.R;

/**
 * The request codes of the notifications' pending intents are passed through unchanged to
 * NotificationHelper: 7 for connect and disconnect, 4 for the default.
 */
public class QuickSupportNotifications implements NotificationBuilder
{
    @Override
    public Notification buildNotification( String remotename )
    {
        String title = AndroidContext.getString( R.string.tv_rs_notification_title );
        String text = HelperFuncs.formatStringResource( R.string.tv_rs_notification_connect_text, new Object[] { remotename } );
        String ticker = AndroidContext.getString( R.string.tv_rs_notification_connect_ticker );

        int requestCode = 7;
        return NotificationHelper.buildNotification( title, text, ticker, R.drawable.tv_notification_icon, true, requestCode );
    }

    @Override
    public Notification buildNotificationWithText( String remotename )
    {
        // The disconnect text doubles as the ticker, and the boolean argument is false here,
        // unlike the other two builders.
        String title = AndroidContext.getString( R.string.tv_rs_notification_title );
        String text = HelperFuncs.formatStringResource( R.string.tv_qs_notification_disconnect_text, new Object[] { remotename } );


        int requestCode = 7;
        return NotificationHelper.buildNotification( title, text, text, R.drawable.tv_notification_icon, false, requestCode );
    }

    @Override
    public Notification buildDefaultNotification()
    {
        // This builder uses the screen-notification strings and the control icon, and needs no
        // remote name.
        String title = AndroidContext.getString( R.string.tv_rs_screen_notification_title );
        String text = AndroidContext.getString( R.string.tv_rs_screen_notification_text );
        String ticker = AndroidContext.getString( R.string.tv_rs_screen_notification_ticker );

        int requestCode = 4;
        return NotificationHelper.buildNotification( title, text, ticker, R.drawable.tv_rs_control_notification_icon, true, requestCode );
    }
}

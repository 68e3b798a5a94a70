package app.session;

import com.ixnevan.quicksupport.samsung.R;

/**
 * Turns a module's info message into a chat entry: major news as a system entry, plain info as a
 * minor line. A nudge also raises notification 3, which NudgeModule cancels when it stops.
 */
class InfoMessageListener implements EventListener
{
    final UIMessageEventManager m;

    InfoMessageListener(UIMessageEventManager m)
    {
        this.m = m;
    }

    @Override
    public void onEvent( EventType type, EventData data )
    {
        ChatMessage msg = new ChatMessage();
        msg.type = data.get( EventKey.EP_RS_INFO_LVL ) == RsInfoLevel.MajorNews ? MessageType.System : MessageType.SystemMinor;
        msg.text = data.getString( EventKey.EP_RS_INFO_MESSAGE );

        boolean nudge = data.get( EventKey.EP_RS_INFO_ICON ) == NotificationKind.Nudge;
        if (nudge)
        {
            msg.iconResId = R.drawable.rs_icon_nudge;
        }

        this.m.addMessage( msg );

        if (nudge)
        {
            String title = AndroidContext.getString( R.string.tv_rs_notification_title );
            NotificationHelper.showNotification( NotificationHelper.buildNotification( title, msg.text, msg.text, R.drawable.tv_notification_icon, false, 3 ), 3 );
        }
    }
}

/*
 * Turns a received-chat event into an incoming ChatMessage, sets the current session's remote name
 * as its sender, and appends it to the shared manager's message list.
 */
package app.session;

class ChatReceiveListener implements EventListener
{
    final UIMessageEventManager m;

    ChatReceiveListener(UIMessageEventManager m)
    {
        this.m = m;
    }

    @Override
    public void onEvent( EventType type, EventData data )
    {
        ChatMessage msg = new ChatMessage();
        msg.type = MessageType.Incoming;
        // Read from the current session when each message arrives; this is an empty string if no
        // session properties exist.
        msg.senderName = this.m.getSessionName();
        msg.text = data.getString( EventKey.EP_CHAT_MESSAGE );

        this.m.addMessage( msg );
    }
}

/*
 * Turns a sent-chat event into an outgoing ChatMessage and appends it to the manager; unlike the
 * receive path, no sender name is set.
 */
package app.session;

class ChatSendListener implements EventListener
{
    final UIMessageEventManager m;

    ChatSendListener(UIMessageEventManager m)
    {
        this.m = m;
    }

    @Override
    public void onEvent( EventType type, EventData data )
    {
        ChatMessage msg = new ChatMessage();
        msg.type = MessageType.Outgoing;
        msg.text = data.getString( EventKey.EP_CHAT_MESSAGE );

        this.m.addMessage( msg );
    }
}

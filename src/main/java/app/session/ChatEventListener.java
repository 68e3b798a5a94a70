package app.session;

import com.ixnevan.teamviewerlib.event.EventHub;

/**
 * <h1>Event listener to send chat messages to the 3rd party.</h1>
 */
class ChatEventListener implements EventListener {
    final ChatModule chatModule;

    /**
     * Instance constructor.
     *
     * @param chatModule The ChatModule through which the messages will be send
     */
    ChatEventListener(ChatModule chatModule) {
        this.chatModule = chatModule;
    }

    /**
     * Registered by ChatModule only for EVENT_CHAT_SEND_MESSAGE, so eventType is not checked here.
     */
    @Override
    public void onEvent(EventType eventType, EventData bundle) {
        boolean ret;
        int msgTyp = bundle.getInt(EventKey.EP_CHAT_MESSAGE_TYPE);
        String chatMsg = bundle.getString(EventKey.EP_CHAT_MESSAGE);

        CommandMessage cmd = new CommandMessage(TvCommandType.TVCmdChat);
        cmd.put(CommandParam.Message, chatMsg);
        cmd.put(CommandParam.MessageType, msgTyp);
        ret = chatModule.sendTvCommand(cmd, StreamType2.StreamType_RS_Chat);

        // Create response to chat event and pass value to ChatControl
        EventData chatResponse = new EventData();
        // The send result is reported back whether it is true or false, so the UI always receives
        // a status.
        chatResponse.put(EventKey.EP_CHAT_STATUS, ret);
        EventHub.getInstance().triggerEvent(EventType.EVENT_CHAT_SENDING_STATUS, chatResponse);

    }
}

package app.session;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.swig.tvhelper.ParticipantIdentifier;

/**
 * <h1>ModuleChat allows the exchange of text messages between participants.</h1>
 * <p/>
 * Cross platform text messaging module:
 * From 1st Party to 3rd Party: Message wrapped into standard command message sent via own stream using established session.
 * From 3rd Party to 1st Party: Message wrapped into standard command message sent via own stream using established session.
 */
class ChatModule extends RsModule {
    private EventListener chatListener = new ChatEventListener(this);

    /**
     * Instance constructor. Ensures that any private members are initialized so that it is safe to call the other public methods e.g. start().
     */
    public ChatModule() {
        super(ModuleType.Chat, 1L);
    }

    /**
     * Start succeeds only if the listener for outgoing chat messages can be registered.
     */
    @Override
    protected boolean canStart() {
        // Listen for outgoing chat messages
        return EventHub.getInstance().registerListener(chatListener, EventType.EVENT_CHAT_SEND_MESSAGE);
    }

    @Override
    protected boolean canStop() {
        // A failed unregister is only logged. Stop still succeeds, and the notification is still
        // cancelled.
        if (!EventHub.getInstance().unregisterListener(chatListener)) {
            Logging.warning("ModuleChat", "unregister listener failed!");
        }

        // Ensure to hide any old chat notification
        NotificationHelper.cancelNotification(4);

        return true;
    }

    @Override
    protected boolean canInitialize() {
        // ChatEventListener sends outgoing messages on this stream type.
        registerOutgoingStream(StreamType2.StreamType_RS_Chat);
        return true;
    }

    @Override
    public boolean handleTvCommand(CommandMessage message) {
        boolean ret = false;
        // Only TVCmdChat is handled. Any other command returns false and is not passed to the base
        // class.
        if (message.getCommandType() == TvCommandType.TVCmdChat) {
            // Get message
            String msg = "";
            EmptyResultString messageResult = message.getStringParam(CommandParam.Message);
            // A missing message is logged but still forwarded to the UI as an empty string.
            if (messageResult.kind > 0) {
                msg = (String) messageResult.payload;
            } else {
                Logging.warning("ModuleChat", "processCommand: message missing");
            }

            // Get message type
            ChatMessageType msgTyp = ChatMessageType.ENTRY_UNDEFINED;
            IntValue msgTypeResult = message.getIntParam(CommandParam.MessageType);
            // Without a message type parameter the type stays ENTRY_UNDEFINED.
            if (msgTypeResult.kind > 0) {
                msgTyp = ChatMessageType.fromCode(msgTypeResult.value);
            }

            // Get sender ID
            ParticipantIdentifier senderId = ParticipantIdentifier.PARTICIPANT_ID_UNKNOWN;
            long id = message.getSenderId();
            // Sender IDs of zero or below count as missing and are reported as
            // PARTICIPANT_ID_UNKNOWN.
            if (id > 0) {
                senderId = new ParticipantIdentifier(id);
            } else {
                Logging.warning("ModuleChat", "processCommand: sender missing");
            }


            // Put information to bundle object
            EventData bundle = new EventData();
            bundle.put(EventKey.EP_CHAT_SENDER_PARTICIPANT_ID, senderId.getValue());
            bundle.put(EventKey.EP_CHAT_MESSAGE_TYPE, msgTyp.getCode());
            bundle.put(EventKey.EP_CHAT_MESSAGE, msg);

            // Pass chat message to the UI
            EventHub.getInstance().triggerEvent(EventType.EVENT_CHAT_MESSAGE_RECEIVED, bundle);

            // The command counts as handled even when the message or the sender was missing.
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean handleRsCommand(RemoteSupportBCommand rsCommand) {
        // Chat adds no RS commands of its own, so all of them go to the base class.
        return super.handleRsCommand(rsCommand);
    }

}

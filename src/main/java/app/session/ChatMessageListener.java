package app.session;

import java.util.List;

/**
 * Receives the chat history from UIMessageEventManager: the whole list when set, then each new
 * entry. onDisconnected says that entries already delivered have changed (a transfer's progress)
 * and must be redrawn.
 */
public interface ChatMessageListener {
   void onMessageList(List messages);

   void onMessageAdded(ChatMessage message);

   void onDisconnected();
}

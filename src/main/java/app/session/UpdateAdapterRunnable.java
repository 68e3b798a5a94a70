/*
 * Adds a batch of chat messages to the fragment's adapter with a single refresh at the end, or
 * logs a message when the adapter is absent.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

import java.util.Iterator;
import java.util.List;

class UpdateAdapterRunnable implements Runnable
{
    final ChatSessionFragment fragment;
    final List messages;

    UpdateAdapterRunnable(ChatSessionFragment chatSessionFragment, List list)
    {
        fragment = chatSessionFragment;
        messages = list;
    }

    @Override
    public void run()
    {
        MessageAdapter messageAdapter = fragment.chatAdapter;
        if(messageAdapter != null)
        {
            // Notify-on-change is off while adding, so the list refreshes once through the
            // explicit call below rather than once per message.
            messageAdapter.setNotifyOnChange(false);
            ChatMessage chatMessage;
            // Each element is cast to ChatMessage in the loop body and then added in the update
            // step.
            for(Iterator iterator = messages.iterator(); iterator.hasNext(); messageAdapter.addMessage(chatMessage))
                chatMessage = (ChatMessage)iterator.next();

            messageAdapter.setNotifyOnChange(true);
            messageAdapter.notifyDataSetChanged();
        } else
        {
            Logging.d("QSSessionFragment", "aei: adapter is null");
        }
    }
}

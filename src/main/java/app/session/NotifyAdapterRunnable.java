/*
 * Tells the chat fragment's message adapter to refresh its views, or logs a message when there is
 * no adapter.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

class NotifyAdapterRunnable implements Runnable
{
    final ChatSessionFragment fragment;

    NotifyAdapterRunnable(ChatSessionFragment chatSessionFragment)
    {
        fragment = chatSessionFragment;
    }

    @Override
    public void run()
    {
        // The adapter is read when run, not when built, so this sees whatever the fragment holds
        // at that moment.
        MessageAdapter messageAdapter = fragment.chatAdapter;
        if(messageAdapter != null)
        {
            messageAdapter.notifyDataSetChanged();
        } else
        {
            Logging.d("QSSessionFragment", "odsc: adapter is null");
        }
    }
}

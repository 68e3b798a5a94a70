/*
 * Delivers one chat message to the chat fragment in a fixed order: it appends the message, may
 * raise a background notification for it, then scrolls to the latest entry.
 */
package app.session;

import android.text.Html;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.quicksupport.samsung.R;

class AddMessageRunnable implements Runnable
{
    final ChatSessionFragment fragment;
    final ChatMessage message;

    AddMessageRunnable(ChatSessionFragment chatSessionFragment, ChatMessage chatMessage)
    {
        fragment = chatSessionFragment;
        message = chatMessage;
    }

    @Override
    public void run()
    {
        // A fragment that is no longer attached gets nothing: no added message, no notification
        // and no scroll.
        if(!fragment.isAdded())
        {
            Logging.c("QSSessionFragment", "omr in uit: not added");
            return;
        }
        fragment.addMessage(message);
        // A notification is raised only while the activity is unfocused, only for incoming or
        // system messages, and never for a message with the nudge icon.
        if(GuiHelper.isActivityUnfocused() && (message.type == MessageType.Incoming || message.type == MessageType.System) && message.iconResId != R.drawable.rs_icon_nudge)
        {
            ChatMessage chatMessage = new ChatMessage(message);
            // The notification gets a new ChatMessage built from message, with its text reduced
            // from HTML markup to plain text.
            chatMessage.text = Html.fromHtml(chatMessage.text).toString();
            fragment.showBackgroundNotification(chatMessage);
        }
        fragment.scrollToLatest();
    }
}

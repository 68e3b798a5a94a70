/*
 * Click listener that sends the chat message held in the text view given at construction, not in
 * the view that was clicked.
 */
package app.session;

import android.view.View;
import android.widget.TextView;

class TextViewClickListener implements View.OnClickListener
{
    final ChatSessionFragment fragment;
    final TextView textView;

    TextViewClickListener(ChatSessionFragment chatSessionFragment, TextView textView)
    {
        fragment = chatSessionFragment;
        this.textView = textView;
    }

    @Override
    public void onClick(View v)
    {
        fragment.sendChatMessage(textView);
    }
}

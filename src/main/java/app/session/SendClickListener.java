/*
 * Click listener that asks the chat fragment to show its end-session dialog, whatever view was
 * clicked.
 */
package app.session;

import android.view.View;

class SendClickListener implements View.OnClickListener
{
    final ChatSessionFragment fragment;

    SendClickListener(ChatSessionFragment chatSessionFragment)
    {
        fragment = chatSessionFragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.showEndSessionDialog();
    }
}

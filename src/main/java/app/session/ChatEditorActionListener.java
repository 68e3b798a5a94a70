/*
 * Sends the chat input's text for every editor action, whatever its id, and returns true so each
 * action counts as handled.
 */
package app.session;

import android.view.KeyEvent;
import android.widget.TextView;

class ChatEditorActionListener implements TextView.OnEditorActionListener
{
  final ChatSessionFragment fragment;

  ChatEditorActionListener(ChatSessionFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
  {
    fragment.sendChatMessage(v);
    return true;
  }
}

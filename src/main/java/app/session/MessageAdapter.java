/*
 * List adapter for chat messages whose rows are never enabled, so they cannot be selected or
 * clicked. Every add goes through addMessage, which tracks the highest index seen and flags the
 * newest message for a one-time show animation in getView. Rows reuse a recycled container when
 * its message view can be converted, and otherwise build a fresh ChatMessageView.
 */
package app.session;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.quicksupport.samsung.R;

public class MessageAdapter extends ArrayAdapter
{
  /**
   * Starts as the second constructor argument; getView animates the row at this position when an
   * animation is pending.
   */
  private int maxCount;
  private boolean pendingAnimation;

  @Override
  public boolean areAllItemsEnabled()
  {
    return false;
  }

  @Override
  public boolean isEnabled(int position)
  {
    return false;
  }

  public MessageAdapter(Context context, int resourceId)
  {
    // Resource 0 is passed because getView builds every row itself.
    super(context, 0);
    this.maxCount = resourceId;
    this.pendingAnimation = false;
    setNotifyOnChange(true);
  }

  public void addMessage(ChatMessage message)
  {
    // The new message lands at index i, so maxCount becomes its position. For example, with
    // maxCount 2 and three messages, i is 3 and the fourth message at position 3 is animated; when
    // i does not exceed maxCount, no animation is flagged.
    int i = getCount();
    if (i > this.maxCount)
    {
      this.maxCount = i;
      this.pendingAnimation = true;
    }
    super.add(message);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    ChatMessage message = (ChatMessage)getItem(position);
    Context context = getContext();
    int i = R.id.rs_gui_message;
    ViewGroup itemView;
    if ((convertView instanceof ViewGroup))
    {
      itemView = (ViewGroup)convertView;
      View messageView = itemView.findViewById(i);
      // Reuse the existing message view when it can be converted, otherwise rebuild it
      if (!(messageView instanceof ChatMessageView) || !ChatMessageView.convertView((ChatMessageView)messageView, context, message))
      {
        Logging.warning("UIMessageAdapter", "not converted!");
        itemView.removeAllViews();
        itemView.addView(new ChatMessageView(context, message));
      }
    }
    else
    {
      LinearLayout layout = new LinearLayout(getContext());
      itemView = layout;
      layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
      layout.addView(new ChatMessageView(context, message));
    }
    // Animate the newest message once
    if ((this.pendingAnimation) && (this.maxCount == position))
    {
      this.pendingAnimation = false;
      Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.show_chat_message);
      animation.setAnimationListener(new MessageAnimationListener(itemView));
      itemView.startAnimation(animation);
    }
    return itemView;
  }

  @Override
  public void add(Object object)
  {
    // Routes ArrayAdapter.add through addMessage so counting and animation apply; a
    // non-ChatMessage argument throws ClassCastException.
    addMessage((ChatMessage) object);
  }
}

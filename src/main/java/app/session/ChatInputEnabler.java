/*
 * Switches the chat send button and text input on or off together, and is posted to the UI thread
 * by ChatSessionFragment.setChatInputEnabled.
 */
package app.session;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.quicksupport.samsung.R;

class ChatInputEnabler implements Runnable
{
  final ChatSessionFragment fragment;
  final boolean enabled;
  final Activity activity;

  ChatInputEnabler(ChatSessionFragment fragment, boolean enabled, Activity activity)
  {
    this.fragment = fragment;
    this.enabled = enabled;
    this.activity = activity;
  }

  @Override
  public void run()
  {
    // Reads rootView when it runs rather than when it is built, because onDestroyView may set it
    // to null between posting and running.
    View root = fragment.rootView;
    if (root != null)
    {
      ImageView iv = (ImageView) root.findViewById(R.id.sessionfrag_sendbutton);
      iv.setEnabled(enabled);
      iv.setClickable(enabled);

      TextView tv = (TextView) root.findViewById(R.id.sessionfrag_chatinput);
      tv.setEnabled(enabled);

      if (enabled)
      {
        tv.requestFocus();
        // On tablets the soft keyboard is also shown explicitly after focusing; on other devices
        // only focus is requested.
        if (HelperFuncs.isTablet(activity))
        {
          InputMethodManager mgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
          mgr.showSoftInput(tv, 0);
        }
      }
    }
    else
    {
      Logging.error("QSSessionFragment", "setChatInputEnabled: View is null!");
    }
  }
}

/*
 * Keeps at most one overlay on screen. The show message creates a view only when none is shown. If
 * adding the view fails, the field is cleared so a later show can retry. The hide message removes
 * the view and clears the field, so the next show builds a fresh view from the factory.
 */
package app.session;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.ixnevan.corelib.logging.Logging;

/**
 * Shows and hides an overlay on the main thread: message 0 adds the factory's view to the window
 * manager, message 1 removes it. Other messages are ignored.
 */
public class MessageHandler extends Handler
{
  private final ViewFactory viewFactory;
  private View overlayView;

  public MessageHandler(ViewFactory viewFactory)
  {
    // Bound to the main looper, so handleMessage and every window manager call run on the UI
    // thread, whichever thread sends the message.
    super(Looper.getMainLooper());
    this.viewFactory = viewFactory;
  }

  @Override
  public void handleMessage(Message message)
  {
    WindowManager windowManager = (WindowManager) AndroidContext.getSystemService(Context.WINDOW_SERVICE);
    switch (message.what)
    {
      case 0:
        // A repeated show while a view is up is ignored, so the factory is not asked for a second
        // view.
        if (overlayView == null)
        {
          overlayView = viewFactory.createView(AndroidContext.getContext());
          try
          {
            windowManager.addView(overlayView, viewFactory.createLayoutParams());
          }
          catch (RuntimeException e)
          {
            Logging.d("MessageHandler", "Cannot show overlay: " + e.getMessage());
            overlayView = null;
          }
        }
        break;
      case 1:
        if (overlayView != null)
        {
          windowManager.removeView(overlayView);
          overlayView = null;
        }
        break;
      default:
        break;
    }
  }
}

package app.session;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * Creates an overlay view and the window parameters it is added with.
 */
public interface ViewFactory
{
  View createView(Context context);

  WindowManager.LayoutParams createLayoutParams();
}

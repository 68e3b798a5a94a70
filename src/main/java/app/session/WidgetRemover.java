/*
 * Main-thread task that removes the widget's window if it was added; otherwise it only logs a
 * warning.
 */
package app.session;

import android.view.WindowManager;

import com.ixnevan.corelib.logging.Logging;

class WidgetRemover implements Runnable
{
    final FloatingWidget widget;
    final WindowManager m;

    WidgetRemover(FloatingWidget widget, WindowManager m)
    {
        this.widget = widget;
        this.m = m;
    }

    @Override
    public void run()
    {
        if (widget.m_Added)
        {
            // The flag is cleared before removeView, so the widget counts as removed even if
            // removeView throws.
            widget.m_Added = false;
            m.removeView( widget );
        }
        else
        {
            Logging.warning( "TVWidget", "widget already removed" );
        }
    }
}

/*
 * Main-thread task that adds the floating widget's window once. It skips the add, and only logs,
 * when the widget is already added or already attached to a window.
 */
package app.session;

import android.view.WindowManager;

import com.ixnevan.corelib.logging.Logging;

class WidgetAdder implements Runnable
{
    final FloatingWidget widget;
    final WindowManager m;
    final WindowManager.LayoutParams l;

    WidgetAdder(FloatingWidget widget, WindowManager m, WindowManager.LayoutParams l)
    {
        this.widget = widget;
        this.m = m;
        this.l = l;
    }

    @Override
    public void run()
    {
        if (!widget.m_Added && !widget.m_Attached)
        {
            // The flag is set only after addView returns, so a failed add leaves the widget marked
            // as not added.
            m.addView( widget, l );
            widget.m_Added = true;
        }
        else
        {
            Logging.warning( "TVWidget", "widget already added" );
        }
    }
}

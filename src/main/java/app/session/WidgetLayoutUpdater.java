/*
 * Main-thread task that applies new layout params to the widget's window. It does nothing unless
 * the widget is currently added.
 */
package app.session;

import android.view.WindowManager;

class WidgetLayoutUpdater implements Runnable
{
    final FloatingWidget widget;
    final WindowManager m;
    final WindowManager.LayoutParams l;

    WidgetLayoutUpdater(FloatingWidget widget, WindowManager m, WindowManager.LayoutParams l)
    {
        this.widget = widget;
        this.m = m;
        this.l = l;
    }

    @Override
    public void run()
    {
        if (widget.m_Added)
            m.updateViewLayout( widget, l );
    }
}

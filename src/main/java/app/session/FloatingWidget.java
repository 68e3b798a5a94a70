/*
 * Holds a content view in its own overlay window that floats above other apps. Every add, layout
 * update and removal is posted to the main executor as a small runnable. Those runnables share the
 * m_Added flag with this class, and onAttachedToWindow and onDetachedFromWindow keep m_Attached,
 * so the widget is never added twice. onTouchEvent records the finger's offset from the window
 * origin and then gives subclasses the first chance to handle each touch phase. destroy detaches
 * the window manager, so later show, move and hide calls do nothing or only log.
 */
package app.session;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ixnevan.corelib.logging.Logging;

public class FloatingWidget extends LinearLayout
{
    /**
     * Distance from the window's top-left corner to the finger on ACTION_DOWN, reset to zero on
     * ACTION_UP.
     */
    protected final Point m_TouchOffset = new Point();
    /**
     * Last position requested through showAt or moveTo. It is updated straight away, even though
     * the window change is carried out later on the main executor.
     */
    protected final Point m_ViewPosition = new Point();

    protected int m_HitBoxOffsetLeft = 0;
    protected int m_HitBoxOffsetTop = 0;
    protected int m_HitBoxOffsetRight = 0;
    protected int m_HitBoxOffsetBottom = 0;
    protected int m_WindowFlags;

    private WindowManager m_windowManager;
    private StateCallback m_DragHandler;
    /**
     * Set to true only by WidgetAdder and set back to false only by WidgetRemover, both on the
     * main executor.
     */
    boolean m_Added = false;
    boolean m_Attached = false;

    public FloatingWidget( Context context, View contentView, boolean interactionFlags )
    {
        super( context );

        addView( contentView );

        m_windowManager = (WindowManager) context.getSystemService( Context.WINDOW_SERVICE );

        updateWindowFlags( interactionFlags );
    }

    /**
     * With interaction, the window takes touches inside it, lets outside touches pass through and
     * still reports them, and never takes key focus. Without interaction, the window ignores
     * touches entirely.
     */
    protected void updateWindowFlags( boolean interactionFlags )
    {
        if (interactionFlags)
            m_WindowFlags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        else
            m_WindowFlags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    }

    public int getHitBoxOffsetLeft()
    {
        return m_HitBoxOffsetLeft;
    }

    public int getHitBoxOffsetTop()
    {
        return m_HitBoxOffsetTop;
    }

    public int getHitBoxOffsetRight()
    {
        return m_HitBoxOffsetRight;
    }

    public int getHitBoxOffsetBottom()
    {
        return m_HitBoxOffsetBottom;
    }

    /**
     * Returns a copy, so callers cannot change the stored position.
     */
    public final Point getViewPosition()
    {
        return new Point( this.m_ViewPosition );
    }

    private void removeWidget()
    {
        if (m_windowManager != null)
        {
            ExecutorType.MAIN.submit( new WidgetRemover( this , m_windowManager ) );
        }
        else
        {
            Logging.error( "TVWidget", "Tried to remove, but WindowManager is null." );
        }
    }

    /**
     * Unlike destroy, hide keeps the drag handler and the window manager, so showAt can display
     * the widget again.
     */
    public void hide()
    {
        removeWidget();
        disableDrag();
    }

    /**
     * Uses TYPE_TOAST from API 23 and TYPE_SYSTEM_ALERT below it. The window is anchored top-left,
     * so x and y are pixel offsets from the screen's top-left corner.
     */
    public void showAt( int x, int y )
    {
        int windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            windowType = WindowManager.LayoutParams.TYPE_TOAST;

        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                windowType,
                m_WindowFlags,
                PixelFormat.TRANSPARENT
        );
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.x = x;
        layoutParams.y = y;

        // With no window manager, which is the case after destroy, only the stored position
        // changes.
        if (m_windowManager != null)
        {
            ExecutorType.MAIN.submit( new WidgetAdder( this , m_windowManager, layoutParams) );
        }

        m_ViewPosition.set( x, y );
    }

    /**
     * Reuses the params object that the window manager attached to the view when showAt added it,
     * so the widget is expected to have been shown. WidgetLayoutUpdater ignores the update if the
     * widget is not added yet.
     */
    public void moveTo( int x, int y )
    {
        final WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) getLayoutParams();

        layoutParams.x = x;
        layoutParams.y = y;

        if (m_windowManager != null)
        {
            ExecutorType.MAIN.submit( new WidgetLayoutUpdater( this , m_windowManager, layoutParams) );
        }

        m_ViewPosition.set( x, y );
    }

    /**
     * The removal is queued before the window manager is cleared, because the queued runnable
     * keeps its own reference to the manager.
     */
    public void destroy()
    {
        removeWidget();
        releaseDragHandler();

        m_windowManager = null;
    }

    /**
     * Each phase is offered first to the matching subclass hook. If the hook returns true, the
     * event counts as consumed; otherwise it falls through to LinearLayout's handling.
     */
    @Override
    public final boolean onTouchEvent( MotionEvent eventInfo )
    {
        boolean result = true;

        switch (eventInfo.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                // Example: with the window at (100, 200) and a touch at raw (130, 215), the offset
                // becomes (30, 15). A drag can then place the window at raw minus offset.
                m_TouchOffset.x = (int) eventInfo.getRawX() - m_ViewPosition.x;
                m_TouchOffset.y = (int) eventInfo.getRawY() - m_ViewPosition.y;
                if (onTouchDown( eventInfo ))
                    return result;
                break;
            case MotionEvent.ACTION_UP:
                m_TouchOffset.x = 0;
                m_TouchOffset.y = 0;
                if (onTouchUp( eventInfo ))
                    return result;
                break;
            case MotionEvent.ACTION_MOVE:
                if (onTouchMove( eventInfo ))
                    return result;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (onTouchCancel( eventInfo ))
                    return result;
                break;
            default:
                break;
        }

        result = super.onTouchEvent( eventInfo );
        return result;
    }

    /**
     * These hooks are defaults for subclasses. Returning false leaves the event to the superclass.
     */
    protected boolean onTouchDown( MotionEvent eventInfo )
    {
        return false;
    }

    protected boolean onTouchMove( MotionEvent eventInfo )
    {
        return false;
    }

    protected boolean onTouchUp( MotionEvent eventInfo )
    {
        return false;
    }

    protected boolean onTouchCancel( MotionEvent eventInfo )
    {
        return false;
    }

    public void disableDrag()
    {
        if (m_DragHandler != null)
        {
            m_DragHandler.onVisibilityChanged( false );
        }
    }

    /**
     * The field is cleared before onHidden runs, so a callback that comes back here does not call
     * onHidden a second time.
     */
    public void releaseDragHandler()
    {
        StateCallback temp = m_DragHandler;
        m_DragHandler = null;
        if (temp != null)
        {
            temp.onHidden();
        }
    }

    /**
     * Screen width and height in pixels come from the current display metrics, so they change when
     * the device rotates.
     */
    public int getMaximumX()
    {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    public int getMaximumY()
    {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }


    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        m_Attached = true;
    }

    @Override
    protected void onDetachedFromWindow()
    {
        m_Attached = false;
        super.onDetachedFromWindow();
    }

}

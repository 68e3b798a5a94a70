package com.ixnevan.incomingremotecontrollib.gui.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixnevan.quicksupport.samsung.R;

import app.session.ConnectionStateViewRefresher;
import app.session.ReschedulableTask;

/// <summary>
/// A text view showing the current connection state with a colored status icon.
/// </summary>
public class ConnectionStateView extends TextView
{
    /**
     * While this is true, state changes are stored but the text and icon are not redrawn until the
     * hold timer ends the hold.
     */
    private boolean holding;
    private int state;
    private String stateText;

    private final ReschedulableTask holdTimer = new ReschedulableTask(new ConnectionStateViewRefresher(this));

    /*
     * (non-Javadoc)
     * @see android.view.View#onDetachedFromWindow()
     */
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        // A pending hold is cancelled so the timer does not refresh a detached view. Clearing the
        // flag lets the next state show at once.
        holdTimer.cancel();
        holding = false;
    }

    /**
     * The state of the update hold timer expired. Refresh the icon.
     */
    public static void refreshIcon(ConnectionStateView view)
    {
        view.updateIcon();
    }

    /**
     * Sets the hold flag of the given view.
     */
    public static boolean setHolding(ConnectionStateView view, boolean holding)
    {
        // This returns the assigned value, so the call can be used inside an expression.
        return view.holding = holding;
    }

    public ConnectionStateView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public ConnectionStateView(Context context)
    {
        super(context);
        initView();
    }

    private void initView()
    {
        Resources r = getResources();

        Drawable connectionState = (Drawable)r.getDrawable(R.drawable.ic_statusicon_green);
        setCompoundDrawablesWithIntrinsicBounds(
                connectionState, null, null, null);
        setCompoundDrawablePadding(r.getDimensionPixelSize(R.dimen.connectionstate_compound_padding));

    }

    public void setState(int state, String information)
    {
        setStateAndHold(state, information, false);
    }

    public void setStateAndHold(int state, String information, boolean holdIcon)
    {
        this.state = state;
        this.stateText = information;
        // During a hold, only the stored state changes. The latest stored state is drawn when the
        // hold ends.
        if (!holding)
            updateIcon();
        if (holdIcon)
        {
            holding = true;
            // The hold ends 3500 ms (3.5 s) after the call that requested it.
            holdTimer.schedule(3500L);
        }
    }

    private void updateIcon()
    {
        setText(this.stateText);

        Drawable connectionState;
        // 2 selects yellow and 3 selects red. Any other value, including 0, falls back to the
        // green icon used in initView.
        switch (this.state)
        {
        case 2:
            connectionState = getResources().getDrawable(R.drawable.ic_statusicon_yellow);
            break;
        case 3:
            connectionState = getResources().getDrawable(R.drawable.ic_statusicon_red);
            break;
        default:
            connectionState = getResources().getDrawable(R.drawable.ic_statusicon_green);
            break;
        }
        setCompoundDrawablesWithIntrinsicBounds(
                connectionState, null, null, null);

        invalidate();
    }

}

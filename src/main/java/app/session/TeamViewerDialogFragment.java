/*
 * Shows a dialog built from an optional header, message, custom content and up to three buttons
 * (positive, neutral, negative), each given either as a resource id or as text. Callers set the
 * content through the setters and then call show2(), which finds the started FragmentActivity and
 * passes the dialog to setStyle() to run on the UI thread. Button clicks pass through the click
 * listener classes to fireButtonEvent(), which notifies DialogListenerHub under this dialog's id.
 * dismiss(), which a cancel also reaches, removes that id's listeners. A negative button can count
 * down a timeout and click itself when the count ends.
 */
package app.session;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixnevan.corelib.logging.Logging;

/**
 * Content set before showing is kept in the fields below and written to the saved state by onSaveInstanceState().
 * When the dialog is recreated, onCreateView reads it back from there. A resource id above 0 wins
 * over the matching text, and the text setters reset the id to 0.
 */
public class TeamViewerDialogFragment extends DialogFragment implements DialogControl
{
    /**
     * Set by newInstance(), read again from the arguments in onCreate(), and rebuilt from the
     * saved state in onCreateView() after recreation.
     */
    protected DialogId mDialogId;
    private Dialog mDialog;
    private int mHeaderId;
    private int mPositiveButtonId;
    private int mNegativeButtonId;
    private int mNeutralButtonId;
    private int mContentId;
    protected int mMessageId;
    private String mHeaderText = null;
    protected String mMessageText = null;
    protected String mPositiveButtonText = null;
    protected String mNegativeButtonText = null;
    protected String mNeutralButtonText = null;
    private boolean mCancelable = true;
    /**
     * Holds the seconds still left, not the starting value: TimeoutTimer lowers it on each tick,
     * and onSaveInstanceState() saves the current value.
     */
    int mTimeoutSeconds = 0;
    /**
     * Kept so that onDestroyView() can cancel the countdown, so that it cannot click a button
     * after the view is gone.
     */
    private CountDownTimer mTimeoutTimer = null;
    /**
     * Kept only in this instance and not written to the saved state; after recreation only
     * mContentId can restore custom content.
     */
    private View mCustomView;
    /** Set by dismiss() and cleared by show2(): a show still posted to the UI thread adds nothing. */
    volatile boolean mShowCancelled = false;

    private final static String DEBUGTAG = "TVDialogFragments";

    public TeamViewerDialogFragment()
    {
    }
    
    /**
     * Sized for its single entry, the dialog id under the key "dialogId" that onCreate() reads.
     */
    protected static Bundle createArguments(DialogId dialogId)
    {
        Bundle args = new Bundle(1);
        args.putParcelable("dialogId", dialogId);
        return args;
    }

    public static TeamViewerDialogFragment createDefault()
    {
        return newInstance(null);
    }
    
    /**
     * A null id gets a fresh one from the hub, so every dialog has an id under which listeners can
     * be found and removed.
     */
    public static TeamViewerDialogFragment newInstance(DialogId dialogId)
    {
        if ( dialogId == null)
        {
            dialogId = DialogListenerHub.getInstance().createDialogId();
        }

        TeamViewerDialogFragment f = new TeamViewerDialogFragment();
        // The id also goes into the arguments, so onCreate() can read it back after recreation.
        f.setArguments(createArguments(dialogId));

        f.mDialogId = dialogId;
        
        return f;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	// Needs the arguments that newInstance() sets; a fragment built with the bare constructor
    	// has no "dialogId" entry to read.
    	mDialogId = (DialogId)getArguments().getParcelable("dialogId");
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // On recreation the saved values replace whatever the fields held, which the setters on
        // this new instance cannot have filled yet.
        View v = inflater.inflate(Layouts.dialog_teamviewer_frag_dialog, null);
        
        if (savedInstanceState != null)
        {
            mHeaderId = savedInstanceState.getInt("TVDIALOG_HEADER_ID");
            mHeaderText = savedInstanceState.getString("TVDIALOG_HEADER_STRING");
            mMessageId = savedInstanceState.getInt("TVDIALOG_MESSAGE_ID");
            mMessageText = savedInstanceState.getString("TVDIALOG_MESSAGE_STRING");
            mContentId = savedInstanceState.getInt("TVDIALOG_CONTENT_ID");
            mPositiveButtonId = savedInstanceState.getInt("TVDIALOG_POS_BUTTON_ID");
            mPositiveButtonText = savedInstanceState.getString("TVDIALOG_POS_BUTTON_STRING");
            mNegativeButtonId = savedInstanceState.getInt("TVDIALOG_NEG_BUTTON_ID");
            mNegativeButtonText = savedInstanceState.getString("TVDIALOG_NEG_BUTTON_STRING");
            mNeutralButtonId = savedInstanceState.getInt("TVDIALOG_NEUT_BUTTON_ID");
            mNeutralButtonText = savedInstanceState.getString("TVDIALOG_NEUT_BUTTON_STRING");
            int groupId = savedInstanceState.getInt("TVDIALOG_ID");
            int dialogType = savedInstanceState.getInt("TVDIALOG_IDTYPE");
            // Rebuilt from the group and item ids written in onSaveInstanceState().
            mDialogId = new DialogId(groupId, dialogType);
            mCancelable = savedInstanceState.getBoolean("TVDIALOG_CANCELABLE");
            mTimeoutSeconds = savedInstanceState.getInt("TVDIALOG_TIMEOUT");
        }
        
        TextView messageView = (TextView) v.findViewById(Ids.tvDialogMessage);
        // A resource id above 0 wins over text, and with neither set the message view is removed
        // from the layout (GONE), so it takes no space.
        if (mMessageId > 0)
        {
            messageView.setText(mMessageId);
        }
        else if (mMessageText != null)
        {
            messageView.setText(mMessageText);
        }
        else
        {
            messageView.setVisibility(View.GONE);
        }
        
        // A custom view wins over a content layout id; the setters also clear each other, so
        // normally only one of the two is set.
        if(mCustomView != null)
        {
            ViewGroup layout = (ViewGroup) v.findViewById(Ids.custom_dialog_container);
            layout.addView(mCustomView);
        }
        else if (mContentId > 0)
        {
            /* Add the specified custom content view to the custom container */
            ViewGroup layout = (ViewGroup) v.findViewById(Ids.custom_dialog_container);
            View.inflate(getActivity(), mContentId, layout);

        }
        
        Button positiveButton = (Button) v.findViewById(Ids.tvDialogInputButtonPositive);
        Button neutralButton = (Button) v.findViewById(Ids.tvDialogInputButtonNeutral);
        Button negativeButton = (Button) v.findViewById(Ids.tvDialogInputButtonNegative);

        // Each button stays hidden unless it has an id or a text. The separator before the next
        // button appears only when a button follows this one, so the line never ends the row.
        if(mPositiveButtonId > 0 || mPositiveButtonText != null)
        {
            //positive button exists, maybe neutral and negative too
            if(mNegativeButtonId > 0 || mNeutralButtonId > 0 || mNegativeButtonText != 
                    null || mNeutralButtonText != null)
            {
                // The separator is optional in the layout, so a missing one is simply skipped.
                View separator = v.findViewById(Ids.separatorNeutralPos);
                if(separator != null)
                    separator.setVisibility(View.VISIBLE);
            }
            positiveButton.setVisibility(View.VISIBLE);
            if(mPositiveButtonId > 0)
                positiveButton.setText(mPositiveButtonId);
            else
                positiveButton.setText(mPositiveButtonText);
            
            View.OnClickListener listener = new PositiveClickListener(this); 
            positiveButton.setOnClickListener(listener);
        }
        
        // Shows the neutral/negative separator only when a negative button follows the neutral
        // one.
        if(mNeutralButtonId > 0 || mNeutralButtonText != null)
        {
            //neutral button exists, maybe negative exists too
            if(mNegativeButtonId > 0 || mNegativeButtonText != null) 
            {
                View separator = v.findViewById(Ids.separatorNegNeutral);
                if(separator != null)
                    separator.setVisibility(View.VISIBLE);
            }
            neutralButton.setVisibility(View.VISIBLE);

            if(mNeutralButtonId > 0)
                neutralButton.setText(mNeutralButtonId);
            else
                neutralButton.setText(mNeutralButtonText);
            
            View.OnClickListener listener = new NeutralClickListener(this); 
            neutralButton.setOnClickListener(listener);
        }
        
        if(mNegativeButtonId > 0 || mNegativeButtonText != null)
        {
            negativeButton.setVisibility(View.VISIBLE);

            View.OnClickListener listener = new NegativeClickListener(this); 
            negativeButton.setOnClickListener(listener);

            // The label is resolved to a plain string once, so that the countdown can append the
            // remaining seconds to it on each tick.
            String buttonText;
            if(mNegativeButtonId > 0)
                buttonText = getResources().getString(mNegativeButtonId);
            else
                buttonText = mNegativeButtonText;
            
            // Example: with a 5 second timeout the button first reads "<label> (5)", and the timer
            // runs 5000 ms with a tick every 1000 ms.
            if(mTimeoutSeconds > 0)
            {
                negativeButton.setText(buttonText + " (" + mTimeoutSeconds + ")");
                TimeoutTimer myTimer = new TimeoutTimer(this, mTimeoutSeconds*1000, 1000, negativeButton, buttonText);        
                myTimer.start();
                Logging.b(DEBUGTAG, "TimeoutTimer started with " + mTimeoutSeconds + 
                        "s");
                mTimeoutTimer = myTimer;
            }
            else
                negativeButton.setText(buttonText);
            
        }
        
        // With no button at all, the top separator is hidden so that no line is drawn above an
        // empty button row.
        if(mNegativeButtonId == 0 && mNegativeButtonText == null &&
                mPositiveButtonId == 0 && mPositiveButtonText == null &&
                mNeutralButtonId == 0 && mNeutralButtonText == null)
        {
            //there are no buttons - remove the separator line above
            View separator = v.findViewById(Ids.separatorTop);
            if(separator != null)
                separator.setVisibility(View.GONE);
        }
        
        // Calls the parent directly, because this class's own setCancelable() only stores the flag
        // for later use.
        super.setCancelable(mCancelable);
        mDialog = getDialog();
        
        // A header id above 0 wins over header text; with neither set, the title bar is removed
        // through requestWindowFeature.
        if (mHeaderId > 0)
        {
            mDialog.setTitle(mHeaderId);
        }
        else if (mHeaderText != null)
        {
            mDialog.setTitle(mHeaderText);
        }
        else
        {
            // no header -> hide it.
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        
        return v;
    }
    
    @Override
    public void onDestroyView()
    {
    	// Cancelling the timer here stops it from changing or clicking the button of a view that
    	// no longer exists.
    	super.onDestroyView();
    	if(mTimeoutTimer != null)
        {
    		mTimeoutTimer.cancel();
    		mTimeoutTimer = null;
        }
    }

    /**
     * Leaves any header text in place; it has no effect while this id is above 0.
     */
    @Override
    public void setTitleRes(int resId)
    {
        mHeaderId = resId;
    }

    @Override
    public void setTitle(String title)
    {
        mHeaderId = 0;
        mHeaderText = title;
    }

    /**
     * Leaves any message text in place; onCreateView() ignores it while this id is above 0.
     */
    @Override
    public void setMessageRes(int resId)
    {
        mMessageId = resId;
    }

    @Override
    public void setMessage(String message)
    {
        mMessageId = 0;
        mMessageText = message;
    }

    /**
     * The button-id setters do the same: the stored text remains, but a positive id wins over it.
     */
    @Override
    public void setPositiveRes(int resId)
    {
        mPositiveButtonId = resId;
    }

    @Override
    public void setPositiveText(String message)
    {
        mPositiveButtonId = 0;
        mPositiveButtonText = message;
    }

    @Override
    public void setNegativeRes(int resId)
    {
        mNegativeButtonId = resId;
    }

    @Override
    public void setNegativeText(String message)
    {
        mNegativeButtonId = 0;
        mNegativeButtonText = message;
    }
    
    @Override
    public void setNeutralRes(int resId)
    {
        mNeutralButtonId = resId;
    }

    @Override
    public void setNeutralText(String message)
    {
        mNeutralButtonId = 0;
        mNeutralButtonText = message;
    }
    
    /**
     * Takes effect only in onCreateView(), which passes the stored flag to the parent class.
     */
    @Override
    public void setCancelable(boolean cancelable)
    {
        mCancelable = cancelable;
    }

    /**
     * Only posts a FragmentShowTask to the activity's UI thread, so it can be called from any
     * thread; a null activity is just logged.
     */
    @Override
    public void setStyle(FragmentActivity activity)
    {
        if(activity == null) 
        {
            Logging.d(DEBUGTAG, "show: activity is null");
        }
        else 
        {
            Runnable r = new FragmentShowTask(this, activity);
            activity.runOnUiThread(r); 
        }  
    }
    
    /**
     * Clears the cancel flag first, so a dismiss() from an earlier show does not block this one.
     */
    @Override
    public void show2()
    {
        mShowCancelled = false;
        Activity activity = ActivityTracker.getInstance().getStartedActivity();
        // Uses the started activity, not the visible one, and needs it to be a FragmentActivity;
        // otherwise nothing is shown and the call is only logged.
        if(activity != null && activity instanceof FragmentActivity)
        {
            setStyle((FragmentActivity) activity);
        }
        else
        {
            Logging.d(DEBUGTAG, "show():can't show dialog. current activity is no FragmentActivity");
        }
    }

    @Override
    public final void dismiss()
    {
        // With no dialog created yet, neither branch below runs, and only the flag and the
        // listener removal take effect.
        Dialog dialog = getDialog();
        boolean isShowing = false;
        if(dialog != null)
        {
            isShowing = dialog.isShowing();
        }
        
        // The keyboard is hidden and the dialog closed while it is showing; a dialog hidden while
        // its activity is stopped is removed without saving state. Hub listeners for this id are
        // removed and a show not yet run is dropped in every case.
        mShowCancelled = true;
        if(isShowing)
        {
            GuiHelper.hideSoftKeyboard((ViewGroup)getView());
            
            super.dismiss();
        }
        else if(dialog != null)
        {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        
        DialogListenerHub.getInstance().removeListeners(mDialogId);
    }
    
    /**
     * The content layout and the custom view replace each other, so only the most recent of the
     * two calls counts.
     */
    @Override
    public final void setMiscRes(int layoutResId)
    {
        mContentId = layoutResId;
        mCustomView = null;
    }

    @Override
    public void setCustomView(View customView)
    {
        mCustomView = customView;
        mContentId = 0;
    }

    /**
     * Each key written here must match the key read back in onCreateView(); a key renamed on one
     * side only would restore a default value.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putInt("TVDIALOG_HEADER_ID", mHeaderId);
        outState.putString("TVDIALOG_HEADER_STRING", mHeaderText);
        outState.putInt("TVDIALOG_MESSAGE_ID", mMessageId);
        outState.putString("TVDIALOG_MESSAGE_STRING", mMessageText);
        outState.putInt("TVDIALOG_CONTENT_ID", mContentId);
        outState.putInt("TVDIALOG_POS_BUTTON_ID", mPositiveButtonId);
        outState.putString("TVDIALOG_POS_BUTTON_STRING", mPositiveButtonText);
        outState.putInt("TVDIALOG_NEG_BUTTON_ID", mNegativeButtonId);
        outState.putString("TVDIALOG_NEG_BUTTON_STRING", mNegativeButtonText);
        outState.putInt("TVDIALOG_NEUT_BUTTON_ID", mNeutralButtonId);
        outState.putString("TVDIALOG_NEUT_BUTTON_STRING", mNeutralButtonText);
        // The id is saved in two parts, group and item, and onCreateView() builds a new DialogId
        // from them.
        outState.putInt("TVDIALOG_ID", mDialogId.groupId);
        outState.putInt("TVDIALOG_IDTYPE", mDialogId.itemId);
        outState.putBoolean("TVDIALOG_CANCELABLE", mCancelable);
        // Saves the seconds left, so the countdown resumes from there: started at 10 and saved
        // after 3 ticks, it restarts at 7.
        outState.putInt("TVDIALOG_TIMEOUT", mTimeoutSeconds);
    }

    @Override
    public DialogId getDialogId()
    {
        return mDialogId;
    }

    /**
     * Sends a cancel through the same dismiss() path, so listeners and any pending show are
     * dropped just as when a button dismisses the dialog.
     */
    @Override
    public void onCancel(DialogInterface dialog)
    {
        dismiss();
    }
    
    @Override
    public void setCancelRes(int resId)
    {
        mTimeoutSeconds = resId;
    }

    /**
     * Reports the result with this fragment as the source, but does not close the dialog;
     * dismissing is left to the listeners.
     */
    protected void fireButtonEvent(DialogResult result)
    {
        DialogListenerHub.getInstance().notifyListeners(new DialogKey("", mDialogId, result), this);
    }
}

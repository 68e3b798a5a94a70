/*
 * Static UI helpers that hide the soft keyboard for one EditText or for the first EditText in a
 * view tree, report whether the started activity lacks window focus, and play a notification
 * sound.
 */
package app.session;

import android.app.Activity;
import android.content.Context;
import android.media.AsyncPlayer;
import android.media.AudioManager;
import android.net.Uri;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixnevan.corelib.logging.Logging;

public class GuiHelper
{

    public static final boolean hideSoftKeyboard(EditText view)
    {
        if (view == null)
        {
            Logging.error("GUIHelperFuncs", "hideSoftkeyboard(): can't hide - edittext is null!");
            return false;
        }
        boolean result = true;
        // Uses the application context to get the InputMethodManager, so no activity reference is
        // held.
        Context context = view.getContext().getApplicationContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        IBinder token = view.getWindowToken();
        // The result is whatever hideSoftInputFromWindow reports, true when the keyboard was
        // hidden.
        result = imm.hideSoftInputFromWindow(token, 0);
        return result;
    }

    public static final boolean hideSoftKeyboard(ViewGroup view)
    {
        if (view == null)
        {
            Logging.error("GUIHelperFuncs", "hideSoftkeyboard(): can't hide - viewgroup is null!");
            return false;
        }
        // Depth-first in child order, stopping at the first hide that returns true. Example: for
        // [TextView, LinearLayout[EditText]] it recurses into the LinearLayout and returns that
        // result. It returns false if there is no EditText or none hid the keyboard.
        int index = 0;
        while (index < view.getChildCount())
        {
            View item = view.getChildAt(index);
            if (item instanceof EditText)
            {
                EditText edittext = (EditText) item;
                boolean result = hideSoftKeyboard(edittext);
                if (result == true)
                {
                    return result;
                }
            }
            else if (item instanceof ViewGroup)
            {
                boolean result = hideSoftKeyboard((ViewGroup) item);
                if (result == true)
                {
                    return result;
                }
            }

            index++;
        }

        return false;
    }

    public static final boolean isActivityUnfocused()
    {
        ActivityTracker am = ActivityTracker.getInstance();
        Activity a = am.getStartedActivity();
        // True when no activity is started (for example after the UI closed) or when the started
        // one lacks focus.
        return a == null || !a.hasWindowFocus();
        
    }


    /**
     * Uses one shared AsyncPlayer, so a new sound replaces the previous one. The sound plays once,
     * without looping, on the notification stream.
     */
    private static final AsyncPlayer soundPlayer = new AsyncPlayer("playSound()");

    public static void playSound(Context mContext, Uri uri)
    {
        AsyncPlayer player = soundPlayer;
        player.play(mContext, uri, false, AudioManager.STREAM_NOTIFICATION);
    }

}

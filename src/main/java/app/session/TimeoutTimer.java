/*
 * Counts down a dialog's negative button: each tick lowers the remaining seconds stored in the
 * fragment and shows them after the button label, and when time runs out it clicks the button
 * itself.
 */
package app.session;

import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.widget.Button;

import com.ixnevan.corelib.logging.Logging;

class TimeoutTimer extends CountDownTimer 
{
    final TeamViewerDialogFragment dialog;
    final Button button;
    final String label;

    TimeoutTimer(final TeamViewerDialogFragment dialog, long millisInFuture, 
            long countDownInterval, Button button, String label)
    {
        super(millisInFuture, countDownInterval);
        this.dialog = dialog;
        this.button = button;
        this.label = label;
    }
    
    @Override
    public void onTick(long millisUntilFinished) 
    {
        // Changes the fragment's own field, so the remaining time is what onSaveInstanceState()
        // saves.
        dialog.mTimeoutSeconds--;
        // Shown in elapsed-time form, so 7 seconds reads "00:07", unlike the plain "(7)" text set
        // before the first tick.
        button.setText(label + " (" + DateUtils.formatElapsedTime(dialog.mTimeoutSeconds) + ")");
    }

    @Override
    public void onFinish() 
    {
        Logging.b("TVDialogFragments", "Dialog timed out...");
        
        // Clicks the negative button, so its listener reports DialogResult.Negative just as a user
        // click would.
        button.performClick();
    }
};

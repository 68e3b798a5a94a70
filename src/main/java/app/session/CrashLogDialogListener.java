/*
 * Handles the positive answer to the crash dialog by dismissing it, asking MailManager for a
 * crash-log intent and starting that intent. If no activity can handle the intent, a toast is
 * shown instead of crashing. A null intent is only logged, so the dialog closes either way.
 */
package app.session;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.quicksupport.samsung.R;

class CrashLogDialogListener implements DialogListener
{
  final BaseActivity activity;

  CrashLogDialogListener(BaseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onResult(final DialogControl p_Control)
  {
    p_Control.dismiss();

    final Intent intent = MailManager.getInstance().createCrashLogIntent(activity);
    if (intent != null)
    {
      try
      {
        activity.startActivity(intent);
      }
      catch (final ActivityNotFoundException p_Exception)
      {
        NotificationHelper.showToastResource(R.string.tv_sendEmail_ActivityNotFoundException);
      }
    }
    else
    {
      Logging.error("BaseActivity", "could not send crashlog: Intent is null");
    }
  }
}

/*
 * Runs on the UI thread when a session shuts down and tidies the activity. On API 21 and up, it
 * first finishes any activity started for result with request code 1. Unless a pop is already
 * pending, a shown ChatSessionFragment gets its keyboard hidden and is popped. If that pop throws
 * IllegalStateException, popBackstackOnResume is set so onPostResume pops later instead.
 */
package app.session;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.quicksupport.samsung.R;

class SessionEndRunnable implements Runnable
{
  final SessionShutdownListener listener;

  SessionEndRunnable(SessionShutdownListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void run()
  {
    if (Build.VERSION.SDK_INT >= 21)
    {
      // If we grabbed the screen and the session ends, we have to close the
      // permission screen.
      listener.activity.finishActivity(1);
    }

    if (!listener.activity.popBackstackOnResume)
    {
      final Fragment actvFragment = listener.activity.getSupportFragmentManager().findFragmentById(R.id.main);
      if (actvFragment instanceof ChatSessionFragment)
      {
        final ViewGroup root = (ViewGroup) actvFragment.getView();
        GuiHelper.hideSoftKeyboard(root);
        try
        {
          listener.activity.getBackstack().popBackStack(listener.activity);
        }
        catch (final IllegalStateException p_IllegalStateException)
        {
          Logging.info("BaseActivity", "OnSessionEnd: popBackstack did not work, try again later");
          listener.activity.popBackstackOnResume = true;
        }
      }
      else if (!(actvFragment instanceof InstantSupportFragment))
      {
        Logging.warning("BaseActivity", "OnSessionEnd: MainFragment is not QSSessionFragment!");
      }
    }

  }
}

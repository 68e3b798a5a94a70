package app.session;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ixnevan.quicksupport.samsung.R;

/**
 * Supplies the action bar callbacks that BaseActivity passes to its base class.
 */
public class BackstackFragmentHandler implements ActionBarCallbacks
{
  public final String tag = "Backstack";

  @Override
  public boolean onBackPressed(final BaseActionBarActivity p_Activity)
  {
    // With one back-stack entry or fewer, opening finishes the activity. Every path returns true.
    if (p_Activity.getSupportFragmentManager().getBackStackEntryCount() <= 1)
    {
      p_Activity.finish();
    }
    else
    {
      if (p_Activity.getSupportFragmentManager().popBackStackImmediate()){
        return true;
      }
    }
    return true;
  }

  @Override
  public void onClose(final BaseActionBarActivity p_Activity)
  {
  }

  @Override
  public boolean popBackStack(final BaseActionBarActivity p_Activity)
  {
    // Pops the top back-stack entry and reports whether one was popped.
    final FragmentManager sessionService = p_Activity.getSupportFragmentManager();
    boolean sessionShutdown = sessionService.popBackStackImmediate();

    return sessionShutdown;
  }

  @Override
  public boolean onItemSelected(final BaseActionBarActivity p_Activity, final Fragment p_Fragment)
  {
    // A null fragment is rejected, and nothing is shown.
    if (p_Fragment == null)
    {
      return false;
    }
    final Fragment lastFragment = p_Activity.getSupportFragmentManager().findFragmentById(R.id.main);
    if (lastFragment == null)
    {
      // nothing shown yet, the fragment is added below
    }
    else if (p_Fragment.getClass().equals(lastFragment.getClass()))
    {
      // we don't switch twice!
      return true;
    }
    FragmentTransaction addAction = p_Activity.getSupportFragmentManager().beginTransaction();
    // Places the new fragment in R.id.main.
    addAction.replace(R.id.main, p_Fragment);
    addAction.addToBackStack(null);
    addAction.commit();
    return true;
  }
}

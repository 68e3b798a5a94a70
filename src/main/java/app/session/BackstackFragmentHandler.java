package app.session;

import com.ixnevan.quicksupport.samsung.R;

/**
 * Supplies the action bar callbacks that BaseActivity passes to its base class.
 */
public class BackstackFragmentHandler implements ActionBarCallbacks
{
  public final String tag = "Backstack";

  @Override
  public boolean onOpen(final BaseActionBarActivity p_Activity)
  {
    // At version 1 or lower, opening finishes the activity. Every path returns true.
    if (p_Activity.getSessionService().getVersion() <= 1)
    {
      p_Activity.finish();
    }
    else
    {
      if (p_Activity.getSessionService().isRunning()){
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
  public boolean onCreateMenu(final BaseActionBarActivity p_Activity)
  {
    // Only reports whether the session service is running and changes nothing.
    final AbstractSessionService sessionService = p_Activity.getSessionService();
    boolean sessionShutdown = sessionService.isRunning();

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
    final Fragment lastFragment = p_Activity.getSessionService().getSessionById(R.id.main);
    if (lastFragment == null)
    {
      // nothing shown yet, the fragment is added below
    }
    else if (p_Fragment.getClass().equals(lastFragment.getClass()))
    {
      // we don't switch twice!
      return true;
    }
    FieldBuilder addAction = p_Activity.getSessionService().getSessionManager();
    // Places the new fragment in R.id.main.
    addAction.putAt(R.id.main, p_Fragment);
    addAction.setText(null);
    addAction.getCount();
    return true;
  }
}

/*
 * Swaps fragments in a BaseActionBarActivity: onItemSelected replaces the fragment in the Ids.main
 * container and records the change on the back stack, and onBackPressed pops that stack, or
 * finishes the activity once one entry or fewer remains.
 */
package app.session;

import android.support.v4.app.FragmentTransaction;

public class FragmentNavigationListener
  implements ActionBarCallbacks
{
  @Override
  public boolean popBackStack(BaseActionBarActivity paramBaseActionBarActivity)
  {
    return false;
  }
  
  @Override
  public void onClose(BaseActionBarActivity paramBaseActionBarActivity) {}
  
  @Override
  public boolean onItemSelected(BaseActionBarActivity paramBaseActionBarActivity, android.support.v4.app.Fragment paramBaseFragment)
  {
    // A null selection does nothing and returns false.
    if (paramBaseFragment != null)
    {
      // Only replace the main content when a fragment of another class is shown
      if ((paramBaseActionBarActivity.getSupportFragmentManager().findFragmentById(Ids.main) == null) || (!paramBaseFragment.getClass().equals(paramBaseActionBarActivity.getSupportFragmentManager().findFragmentById(Ids.main).getClass())))
      {
        FragmentTransaction localFieldBuilder = paramBaseActionBarActivity.getSupportFragmentManager().beginTransaction();
        localFieldBuilder.replace(Ids.main, paramBaseFragment);
        localFieldBuilder.addToBackStack(null);
        localFieldBuilder.commit();
        return false;
      }
      // The same class is already shown, so no transaction is made and true is returned.
      return true;
    }
    return false;
  }
  
  @Override
  public boolean onBackPressed(BaseActionBarActivity paramBaseActionBarActivity)
  {
    // Example: two entries pop to one; at one entry the activity finishes rather than emptying the
    // container. Both paths return true.
    if (paramBaseActionBarActivity.getSupportFragmentManager().getBackStackEntryCount() > 1)
    {
      paramBaseActionBarActivity.getSupportFragmentManager().popBackStack();
      return true;
    }
    paramBaseActionBarActivity.finish();
    return true;
  }
}

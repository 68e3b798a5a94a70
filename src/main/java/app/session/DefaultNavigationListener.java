/*
 * Supplies a do-nothing ActionBarCallbacks: popBackStack, onItemSelected and onBackPressed each
 * return false without touching the activity, and onClose is empty, unlike
 * FragmentNavigationListener, which swaps fragments and finishes the activity.
 */
package app.session;

public class DefaultNavigationListener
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
    return false;
  }
  
  @Override
  public boolean onBackPressed(BaseActionBarActivity paramBaseActionBarActivity)
  {
    return false;
  }
}

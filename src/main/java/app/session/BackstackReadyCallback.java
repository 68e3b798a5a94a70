/*
 * Passes every fragment back stack change to the activity's current backstack through onClose,
 * with the activity itself as the argument.
 */
package app.session;

import android.support.v4.app.FragmentManager;

class BackstackReadyCallback implements FragmentManager.OnBackStackChangedListener
{
  final BaseActionBarActivity activity;

  BackstackReadyCallback(BaseActionBarActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onBackStackChanged()
  {
    activity.backstack.onClose(activity);
  }

}

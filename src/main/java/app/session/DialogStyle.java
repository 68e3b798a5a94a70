package app.session;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Base activity of the app: the support library's FragmentActivity, plus the two host calls that
 * ActivityHostWrapper forwards under its own names.
 */
public abstract class DialogStyle extends FragmentActivity
{
  /**
   * Rebuilds the options menu of the host.
   */
  public void refreshHost()
  {
    supportInvalidateOptionsMenu();
  }

  public void attachFragment(Fragment fragment)
  {
    onAttachFragment(fragment);
  }
}

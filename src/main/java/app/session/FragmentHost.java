package app.session;

import android.view.View;

/**
 * Looks up views inside the view of a fragment.
 */
abstract class FragmentHost
{
  public abstract View findView(int id);

  public abstract boolean hasView();
}

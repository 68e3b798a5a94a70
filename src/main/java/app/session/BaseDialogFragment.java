package app.session;

import android.support.v4.app.DialogFragment;

/**
 * Support DialogFragment whose subclasses release their views when dismissed.
 */
public abstract class BaseDialogFragment extends DialogFragment
{
  /**
   * Dismisses the dialog and drops the listeners and views it holds.
   */
  public abstract void dismissAndRelease();
}

/*
 * Lazily created singleton that holds an ActionBarCallbacks between activities: one activity
 * stores it in onDestroy, and the next picks it up in onCreate.
 */
package app.session;

public class BackstackManager
{
  private ActionBarCallbacks backstack;

  private static BackstackManager instance;

  public static BackstackManager getInstance()
  {
    if (instance == null)
    {
      instance = new BackstackManager();
    }
    return instance;
  }

  public ActionBarCallbacks getBackstack()
  {
    return backstack;
  }

  public void setBackstack(ActionBarCallbacks backstack)
  {
    this.backstack = backstack;
  }

}

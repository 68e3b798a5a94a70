/*
 * Refreshes the displayed client ID; the keep-alive and settings listeners post it to the main
 * executor.
 */
package app.session;

class IdTextUpdater implements Runnable
{
  final QuickSupportFragment fragment;

  IdTextUpdater(QuickSupportFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void run()
  {
    fragment.updateIdText();
  }
}

/*
 * Called for changes to the client ID setting it is registered for in
 * QuickSupportFragment.onStart, and posts the shared ID refresh to the main executor.
 */
package app.session;

class SettingsChangeListener implements IntPairCallback
{
  final QuickSupportFragment fragment;

  SettingsChangeListener(QuickSupportFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onChanged(int entryAdded, int entryRemoved)
  {
    ExecutorType.MAIN.submit(fragment.idTextUpdater);
  }
}

/*
 * Maps authentication state changes onto the fragment's confirmation dialog: ConfirmationRequested
 * shows it, Finished dismisses it, and every other state is ignored.
 */
package app.session;

class ConnectionStateAdapter
  implements AuthenticationStateListener
{
  final InstantSupportFragment fragment;

  ConnectionStateAdapter(InstantSupportFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onStateChanged(AuthenticationState state)
  {
    switch (state)
    {
    default:
      return;
    case ConfirmationRequested:
      this.fragment.showConfirmDialog();
      return;
    case Finished:
    }
    this.fragment.dismissConfirmDialog();
  }
}

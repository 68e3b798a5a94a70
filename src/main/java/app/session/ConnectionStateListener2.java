/*
 * Maps authentication state changes to the fragment's prompt: Finished dismisses the active
 * dialog, ConfirmationRequested shows the allow/deny dialog, and other states are ignored.
 */
package app.session;

class ConnectionStateListener2 implements AuthenticationStateListener
{
  final QuickSupportFragment fragment;

  ConnectionStateListener2(QuickSupportFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onStateChanged(AuthenticationState newState)
  {
    switch (newState)
    {
      case Finished:
        fragment.dismissDialog();
        break;
      case ConfirmationRequested:
        fragment.showConfirmationDialog();
        break;
      default:
        break;
    }
  }
}

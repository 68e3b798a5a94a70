/*
 * Connection-state callback that stores the new state on the fragment before updateConnectionState
 * reads it from that field.
 */
package app.session;

class SessionStateAdapter
  implements ConnectionStateListener
{
  final InstantSupportFragment fragment;

  SessionStateAdapter(InstantSupportFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onStateChanged(ConnectionState3 connectionState)
  {
    this.fragment.state = connectionState;
    this.fragment.updateConnectionState();
  }
}

package app.session;

/**
 * Receives connection state changes on the main thread.
 */
public interface ConnectionStateListener
{
  void onStateChanged(ConnectionState3 newState);
}

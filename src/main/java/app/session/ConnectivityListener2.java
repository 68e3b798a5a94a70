package app.session;

/**
 * Told when the average connectivity rating changes.
 */
public interface ConnectivityListener2
{
  void onConnectivityChanged(Connectivity connectivity);
}

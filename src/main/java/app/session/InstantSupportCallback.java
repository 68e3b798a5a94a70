package app.session;

/**
 * Receives the results of an instant-support registration from the InstantSupportProvider.
 */
public interface InstantSupportCallback
{
  void onRegistered(RegistrationResult registrationResult);

  void onUnregistered(RegistrationResult unregistrationResult);

  void onError(SessionCloseReason reason, String debugMsg);
}

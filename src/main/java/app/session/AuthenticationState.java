/*
 * Lists the authentication states, from Undefined through Finished.
 */
package app.session;

public enum AuthenticationState
{
  Undefined,
  InProgress,
  PasswordRequested,
  ConfirmationRequested,
  Finished
}

/*
 * Callback that receives an AuthenticationState through onStateChanged.
 */
package app.session;

public abstract interface AuthenticationStateListener {
  public abstract void onStateChanged(AuthenticationState state);
}

/*
 * Callback receiving a password string through onResult.
 */
package app.session;

public abstract interface PasswordCallback {
  public abstract void onResult(String password);
}

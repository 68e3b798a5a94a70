/*
 * Callback pair receiving a LoginStepListener on connect and on disconnect.
 */
package app.session;

public abstract interface ConnectionListener {
  public abstract void onConnected(LoginStepListener listener);

  public abstract void onDisconnected(LoginStepListener listener);
}

/*
 * Receives the user's yes or no on screen sharing permission.
 */
package app.session;

public abstract interface ScreenPermissionListener
{
  public abstract void onPermissionResult(boolean paramBoolean);
}

/*
 * Provides the single password dialog factory. create() builds one instance, whose constructor
 * registers it with DialogServiceLocator; destroy() unregisters it, dismisses the dialog and drops
 * the instance. Showing and dismissing both work on the shared PasswordDialogManager instance,
 * which receives the caller's callback and cancel listener and is shown on the currently visible
 * activity.
 */
package app.session;

import android.app.Activity;
import android.content.DialogInterface;

import com.ixnevan.corelib.logging.Logging;

public class PasswordDialogManager2 implements PasswordDialogView
{  
  private static PasswordDialogManager2 instance;
  
  /**
   * Creates the instance, which registers itself as dialog factory.
   */
  public static void create()
  {
    // Repeated calls keep the first instance, so registration with the locator happens only once.
    if(instance == null)
      instance = new PasswordDialogManager2();
  }
  
  /**
   * Destroys the password dialog.
   */
  public static void destroy()
  {
    if( instance != null )
    {
      // Unregisters before dismissing, so the locator no longer hands out this factory while it is
      // being torn down.
      DialogServiceLocator.setDialogFactory((PasswordDialogView) null);
      instance.dismissDialog();
      instance = null;
    }
    Logging.b("PasswordDialogManager", "destroyed");
  }
  
  private PasswordDialogManager2()
  {
    DialogServiceLocator.setDialogFactory(this);
  }
  
  @Override
  public final void showPasswordDialog(final PasswordCallback callback, DialogInterface.OnCancelListener cancelListener)
  {
    PasswordDialogManager dialog = PasswordDialogManager.getInstance();
    dialog.setOnCancelListener(cancelListener);
    dialog.setCallback(callback);
    Activity activity = ActivityTracker.getInstance().getVisibleActivity();
    dialog.show((DialogStyle) activity, "" );    
  }

  @Override
  public void dismissDialog()
  {
    PasswordDialogManager dialog = PasswordDialogManager.getInstance();
    dialog.dismiss();
    // Clears the listener and callback after dismissing, so they stay null until the next
    // showPasswordDialog() call sets its own.
    dialog.setOnCancelListener((DialogInterface.OnCancelListener)null);
    dialog.setCallback((PasswordCallback)null);
  }
}

/*
 * Hosts one main fragment in R.id.main and connects it to session events, dialogs and uninstall
 * requests. onCreate picks the starting fragment, handles a crash recorded by the previous run and
 * registers the shutdown listener for the activity's whole life. The session-state and
 * screen-grabbing listeners live only between onStart and onStop. Dialog answers reach the public
 * DialogListener fields, whose names are passed as strings to the dialog binder.
 * popBackstackOnResume is shared with SessionEndRunnable, so a back-stack pop that cannot run now
 * is retried in onPostResume. Subclasses supply the uninstall-result, add-on and media-projection
 * handling.
 */
package app.session;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.quicksupport.samsung.R;
import com.ixnevan.teamviewerlib.event.EventHub;

import java.util.List;

public abstract class BaseActivity extends BaseActionBarActivity
{
  /**
   * Created anew in every onResume and dismissed and cleared in onPause, so this dialog does not
   * outlive the resumed state.
   */
  private DialogControl flavorsDialog;

  /**
   * Set only when showUninstallDialog runs; onPause dismisses it and sets it back to null.
   */
  private DialogControl uninstallDialog;

  /**
   * Pending-pop flag. It is set in onStart when a chat fragment is still shown without an incoming
   * remote-support session, or by SessionEndRunnable when its pop threw. onPostResume pops once
   * and clears it, and SessionEndRunnable skips its own pop while it is set.
   */
  boolean popBackstackOnResume = false;

  /**
   * Runs on the uninstall dialog's positive button. The string "m_UninstallApps" in
   * showUninstallDialog names this field, so renaming one means renaming the other.
   */
  public final DialogListener m_UninstallApps = new UninstallDialogListener(this);

  /**
   * Bound by the name "overrideCrashedLastRunDialogPositive" in showCrashDialog; the same naming
   * rule applies.
   */
  public final DialogListener overrideCrashedLastRunDialogPositive = new CrashLogDialogListener(this);

  /**
   * Registered in onStart and removed in onStop, so a successful authentication is only acted on
   * while the activity is started.
   */
  private final EventListener sessionStateListener = new SessionStateListener2(this);

  /**
   * Registered in onCreate and removed in onDestroy, so the end of a session is handled even while
   * the activity is stopped.
   */
  private final EventListener sessionShutdownListener = new SessionShutdownListener(this);

  /**
   * Has the same onStart/onStop lifetime as the session-state listener.
   */
  private final EventListener screenGrabbingListener = new ScreenGrabbingStartedListener(this);

  /**
   * These four are bound by name in showAccessControlDialog. Each fires the access-control result
   * event with its own access type and answer.
   */
  public final DialogListener onRSAskForConfirmationControlPositive = new RemoteControlAllowListener(this);

  public final DialogListener onRSAskForConfirmationControlNegative = new RemoteControlDenyListener(this);

  public final DialogListener onRSAskForConfirmationFiletransferPositive = new FileTransferAllowListener(this);

  public final DialogListener onRSAskForConfirmationFiletransferNegative = new FileTransferDenyListener(this);

  public BaseActivity()
  {
    super(new BackstackFragmentHandler());
  }

  @Override
  public final void onCreate(Bundle p_SavedInstanceState)
  {
    super.onCreate(p_SavedInstanceState);

    setContentView(R.layout.activity_main);

    Logging.info("BaseActivity", "update main activity");

    // Registers this as the visible activity; onDestroy sets it back to null.
    ActivityTracker.getInstance().setVisibleActivity(this);

    // Installs the dialog provider before anything below asks DialogServiceLocator for a dialog,
    // such as showCrashDialog.
    DialogServiceLocator.setService(new DefaultDialogProvider());

    EventHub.getInstance().registerListener(sessionShutdownListener, EventType.EVENT_SESSION_SHUTDOWN);

    // Runs only on a fresh start. When state is restored, the fragment manager brings back the
    // earlier fragments, so adding one here would stack a duplicate.
    if (p_SavedInstanceState == null)
    {
      // Precedence: a session id in the launch intent wins over a stored instant-support code.
      // With neither, the plain QuickSupportFragment is shown.
      String sessionId = InstantSupportHelper.getSessionIdFromIntent(getIntent());
      String instantSupportCode = InstantSupportController.getSessionCode();

      if (sessionId != null)
      {
        showFragment(InstantSupportFragment.newInstance(sessionId));
      }
      else if(instantSupportCode != null)
      {
        showFragment(InstantSupportFragment.newInstance(instantSupportCode));
      }
      else
      {
        showFragment(new QuickSupportFragment());
      }
    }

    final SharedPreferences p = AppPreferences.getPreferences();

    // A crash flag left by the previous run shows the send-log dialog once. CRASH_COUNT is then
    // incremented (0 becomes 1 when unset) and the flag is cleared, so the next start does not ask
    // again.
    if (p.getBoolean("CRASH_OCCURED", false))
    {
      showCrashDialog();
      final SharedPreferences.Editor ed = p.edit();

      final int current = p.getInt("CRASH_COUNT", 0);
      ed.putInt("CRASH_COUNT", current + 1);
      ed.putBoolean("CRASH_OCCURED", false);
      // commit() writes synchronously, so the cleared flag is stored before onCreate continues.
      ed.commit();
    }

    if (p_SavedInstanceState == null)
    {
      //Show the dialog for optional add ons if this is a market-flavor (only on first start!)
      if (FlavorHelper.isMarketFlavor())
      {
        showAddonDialog(false);
      }

      // Runs on every fresh start, whatever the flavor: DISPLAY_FLAVORS_DIALOG becomes true and
      // DISPLAY_DIRECT_LINK false.
      AppPreferences.getPreferences().edit().putBoolean("DISPLAY_FLAVORS_DIALOG", true).putBoolean("DISPLAY_DIRECT_LINK", false).commit();
    }
  }

  /**
   * Returns true when the package manager knows the package. A NameNotFoundException or a missing
   * PackageManager both give false.
   */
  boolean isPackageInstalled(final String packageName)
  {
    final PackageManager pm = getPackageManager();

    if (pm == null)
    {
      Logging.error("BaseActivity", "Not able to getPackageManager().");
      return false;
    }

    try
    {
      // Only whether this throws matters; the returned info is discarded.
      pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
    }
    catch (PackageManager.NameNotFoundException e)
    {
      return false;
    }

    return true;
  }


  /**
   * Shows a cancelable offer to uninstall other flavors. Only its positive button is bound, and
   * the negative one just dismisses. The control is kept in uninstallDialog so onPause can dismiss
   * it.
   */
  private void showUninstallDialog(final DialogBinder p_Service)
  {
    uninstallDialog = p_Service.getDialog();

    uninstallDialog.setCancelable(true);
    uninstallDialog.setTitle(R.string.tv_errorMessage_QS_Uninstall_Existing_Package_Title);
    uninstallDialog.setMessage(R.string.tv_errorMessage_QS_Uninstall_Existing_Package_Body);
    uninstallDialog.setPositiveButtonText(R.string.tv_qs_uninstall_other_qs_flavors);

    p_Service.bindInstanceListener(this, new DialogKey("m_UninstallApps", uninstallDialog.getDialogId(), DialogResult.Positive));
    p_Service.bindDismissOnNegative(uninstallDialog.getDialogId());
    uninstallDialog.show(this);
  }

  /**
   * Opens the system uninstall screen for one package without asking for a result, unlike
   * requestUninstall.
   */
  void launchUninstall(String pack)
  {
    final Uri packageUri = Uri.parse("package:" + pack);
    final Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri);
    startActivity(uninstallIntent);
  }

  /**
   * Offers to send the crash log. Send is bound to overrideCrashedLastRunDialogPositive, and No
   * only dismisses.
   */
  private void showCrashDialog()
  {
    final DialogBinder dialogService = DialogServiceLocator.getService();
    final DialogControl dialog = dialogService.getDialog();

    dialog.setCancelable(true);
    dialog.setTitle(R.string.tv_errorMessage_CrashMessageCaption);
    dialog.setMessage(R.string.tv_errorMessage_CrashMessageText);

    dialog.setPositiveButtonText(R.string.tv_send);
    dialog.setNegativeButtonText(R.string.tv_no);

    dialogService.bindInstanceListener(this, new DialogKey("overrideCrashedLastRunDialogPositive", dialog.getDialogId(), DialogResult.Positive));
    dialogService.bindDismissOnNegative(dialog.getDialogId());
    dialog.show(this);
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item)
  {
    // When the item, the FragmentManager or the main fragment is missing, the method returns
    // false, so the menu event is reported as unhandled.
    if (item == null)
    {
      Logging.info("BaseActivity", "onOptionsItemSelected(): item is null!");
      return false;
    }

    final FragmentManager fragmentMgr = getSupportFragmentManager();

    if (fragmentMgr == null)
    {
      Logging.info("BaseActivity", "onOptionsItemSelected(): FragmentManager is null!");
      return false;
    }

    // The home button pops the back stack. All other items go to the fragment in
    // R.id.main.
    if (item.getItemId() == android.R.id.home)
    {
      // This popBackStack is the asynchronous variant, unlike the immediate pops used elsewhere.
      fragmentMgr.popBackStack();
      return true;
    }

    final Fragment fragment = fragmentMgr.findFragmentById(R.id.main);
    if (fragment == null)
    {
      Logging.info("BaseActivity", "onOptionsItemSelected(): cannot find fragment");
      return false;
    }

    return fragment.onOptionsItemSelected(item);
  }

  @Override
  public final void onBackPressed()
  {
    // A main fragment implementing Condition2 takes over the back press entirely through check(),
    // and the default back handling does not run.
    final Fragment actvFragment = getSupportFragmentManager().findFragmentById(R.id.main);
    if (actvFragment instanceof Condition2)
    {
      ((Condition2) actvFragment).check();
    }
    else
    {
      super.onBackPressed();
    }
  }

  @Override
  protected final void onStart()
  {
    super.onStart();

    // Tracker start and stop calls pair with onStop.
    ActivityTracker.getInstance().onActivityStarted(this);

    EventHub.getInstance().registerListener(sessionStateListener, EventType.EVENT_SESSION_CONNECTION_STATE_UPDATE);
    EventHub.getInstance().registerListener(screenGrabbingListener, EventType.EVENT_RS_SCREENGRABBING_STARTED);

    // A chat fragment still on screen without an incoming remote-support session is marked for
    // popping in onPostResume. A flag that is already set is left as is.
    if (!popBackstackOnResume && !( SessionManager.getCurrentSession() instanceof SessionIncomingRemoteSupport))
    {
      final Fragment actvFragment = getSupportFragmentManager().findFragmentById(R.id.main);
      if (actvFragment instanceof ChatSessionFragment)
      {
        Logging.info("BaseActivity", "onStart: set popBackstackOnResume to true!");
        popBackstackOnResume = true;
      }
    }

  }

  @Override
  protected final void onPostResume()
  {
    // The pop runs here, after the activity has resumed. The flag is cleared only after the pop,
    // so the pop runs once.
    super.onPostResume();
    if (popBackstackOnResume)
    {
      Logging.info("BaseActivity", "calling popBackStack() in onPostResume()");
      getBackstack().popBackStack(this);
      popBackstackOnResume = false;
    }
  }

  @Override
  public final void onResume()
  {
    super.onResume();

    // Notifications are removed on each resume unless a remote control or remote support session
    // is active.
    clearSessionNotifications();

    final DialogBinder service = DialogServiceLocator.getService();
    // A fresh dialog is made on each resume. FlavorHelper decides whether it is shown, and only
    // then are installed market flavors checked.
    flavorsDialog = service.getDialog();

    // check if it should be shown
    if (FlavorHelper.checkFlavorAvailable(this, service, flavorsDialog, isMarketAvailable()))
    {
      final List<String> flavorNames = FlavorHelper.getMarketPackageNames();

      // Stops at the first installed flavor, so at most one uninstall dialog opens per resume. The
      // dialog's listener later handles every installed flavor.
      for (final String pack : flavorNames)
      {
        if (isPackageInstalled(pack))
        {
          showUninstallDialog(service);
          break;
        }
      }
    }
  }

  private boolean isMarketAvailable()
  {
    final Intent testIntent = new Intent(Intent.ACTION_VIEW);
    testIntent.setData(Uri.parse("market://search?q=sample"));
    return !getPackageManager().queryIntentActivities(testIntent, 0).isEmpty();
  }

  @Override
  public final void onPause()
  {
    super.onPause();
    // Both dialogs are dismissed and dropped so they do not stay showing while paused; onResume
    // builds new ones.
    if (flavorsDialog != null)
    {
      flavorsDialog.dismiss();
      flavorsDialog = null;
    }

    if (uninstallDialog != null)
    {
      uninstallDialog.dismiss();
      uninstallDialog = null;
    }

  }

  /**
   * Notification ids 1 and 2 are cancelled only outside RemoteControl and RemoteSupport modes, so
   * a running remote session keeps its notifications.
   */
  private void clearSessionNotifications()
  {
    final ConnectionMode sessionType = SessionManager.getInstance().getConnectionMode();
    if (sessionType != ConnectionMode.RemoteControl && sessionType != ConnectionMode.RemoteSupport)
    {
      NotificationHelper.cancelNotification(1);
      NotificationHelper.cancelNotification(2);
    }
  }

  @Override
  public final void onStop()
  {
    super.onStop();

    // Removes the listeners added in onStart, so registrations stay balanced across restarts.
    ActivityTracker.getInstance().onActivityStopped(this);

    EventHub.getInstance().unregisterListener(screenGrabbingListener);
    EventHub.getInstance().unregisterListener(sessionStateListener);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();

    // Matches the registration in onCreate.
    EventHub.getInstance().unregisterListener(sessionShutdownListener);

    ActivityTracker.getInstance().setVisibleActivity((Activity) null);
    // Called last, after the listener and the tracker have let go of this activity.
    recycleBackground();
  }

  @Override
  protected final void onNewIntent(Intent p_I)
  {
    super.onNewIntent(p_I);
    if (p_I == null)
    {
      return;
    }

    // The extras are checked independently, so one intent can trigger several of these actions, in
    // this order.
    if (p_I.getBooleanExtra("showAccessControlDialog", false))
    {
      // When the extra is missing, -1 is passed to fromValue.
      int accessInt = p_I.getIntExtra("qsAccessControlWhatAccess", -1);
      AccessControlType accessType = AccessControlType.fromValue(accessInt);

      showAccessControlDialog(accessType);
    }
    if (p_I.getBooleanExtra("showUninstallPackageDialog", false))
    {
      // A missing request id becomes 0, which requestUninstall turns into request code 10.
      requestUninstall(p_I.getIntExtra("qsUninstallPackageRequestId", 0), p_I.getStringExtra("qsUninstallPackageName"));
    }

    if (p_I.getBooleanExtra("startNonCommerical", false))
    {
      Logging.info("BaseActivity", "show non commercial message");
      // Shows again the most recent dialog the binder created.
      DialogServiceLocator.getService().getLastDialog().show(this);
    }

    if (p_I.getBooleanExtra("showAddonAvailableDialog", false))
    {
      showAddonDialog(true);
    }

    if (p_I.getBooleanExtra("showMediaProjectionDialog", false))
    {
      // The screen-sharing dialog appears only during a running session; otherwise only a warning
      // is logged.
      if (SessionManager.getInstance().isSessionRunning())
      {
        showMediaProjectionDialog();
      }
      else
      {
        Logging.warning("BaseActivity", "Want to show screen sharing dialog without a session running!");
      }
    }

    final String sessionId = InstantSupportHelper.getSessionIdFromIntent(p_I);
    final String instantSupportCode = InstantSupportController.getSessionCode();

    // A new session id replaces the current screen only when no instant-support code is stored and
    // no session is running or connecting. In that case the top entry is popped, then an
    // InstantSupportFragment is shown. A busy session gives a toast instead, and a stored code
    // means the intent's id is ignored.
    if (sessionId != null)
    {
      if (instantSupportCode == null)
      {
        if (!SessionManager.getInstance().isSessionRunning() && !SessionManager.getInstance().isConnecting())
        {
          getBackstack().popBackStack(this);
          showFragment(InstantSupportFragment.newInstance(sessionId));
        }
        else
        {
          Toast.makeText(this, R.string.tv_qs_session_already_running, Toast.LENGTH_SHORT).show();
        }
      }
    }
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  @Override
  protected final void onActivityResult(int p_RequestCode, int p_ResultCode, Intent p_Data)
  {
    super.onActivityResult(p_RequestCode, p_ResultCode, p_Data);
    // Request code 1 goes to the subclass's handleUninstallResult, and only on Lollipop and later.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && p_RequestCode == 1)
    {
      handleUninstallResult(p_ResultCode, p_Data);
    }

    // Codes from 10 up come from requestUninstall; code 13, for example, gives request id 3. The
    // activity result is mapped to a CommandResult (OK to Success, CANCELED to Canceled, any other
    // code to Error) and published with that id.
    if (p_RequestCode >= 10)
    {
      final int requestId = p_RequestCode - 10;

      CommandResult result;
      switch (p_ResultCode)
      {
      case Activity.RESULT_OK:
        result = CommandResult.Success;
        break;
      case Activity.RESULT_CANCELED:
        result = CommandResult.Canceled;
        break;
      default:
        result = CommandResult.Error;
        break;
      }

      EventData event = new EventData();
      event.put(EventKey.EP_RS_UNINSTALL_PACKAGE_REQUEST_ID, requestId);
      event.put(EventKey.EP_RS_UNINSTALL_PACKAGE_RESULT, result);

      EventHub.getInstance().triggerEvent(EventType.EVENT_RS_UNINSTALL_PACKAGE_RESULT, event);
    }
  }

  /**
   * Detaches the root view's background. If it is a BitmapDrawable whose bitmap is not yet
   * recycled, the bitmap is recycled; other drawables are only detached. Clearing the callback
   * first stops the drawable from keeping a reference to the view.
   */
  private void recycleBackground()
  {
    final View view = findViewById(R.id.activity_main);

    if (view != null)
    {
      final Drawable background = view.getBackground();
      view.setBackgroundDrawable(null);

      if (background != null)
      {
        background.setCallback(null);

        final BitmapDrawable bD = (background instanceof BitmapDrawable ? (BitmapDrawable) background : null);
        if (bD != null)
        {
          final Bitmap backgroundBitmap = bD.getBitmap();

          if (backgroundBitmap != null && !backgroundBitmap.isRecycled())
          {
            backgroundBitmap.recycle();
          }
        }
      }
    }

    System.gc();
  }

  /**
   * Adds 10 to the caller's id, so onActivityResult can tell uninstall results apart from request
   * code 1 and recover the id. EXTRA_RETURN_RESULT asks the uninstaller to report back.
   */
  public final void requestUninstall(int p_RequestCode, String p_Package)
  {
    final Uri packageUri = Uri.fromParts("package", p_Package, null);
    final Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri);
    uninstallIntent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
    startActivityForResult(uninstallIntent, 10 + p_RequestCode);
  }

  /**
   * Puts the session's display name in the dialog title. Only the two listed access types get a
   * dialog; any other type is logged as unsupported.
   */
  public final void showAccessControlDialog(AccessControlType p_AccessType)
  {
    final String sessionName = SessionManager.getInstance().getSessionProperties().getDisplayName();
    
    switch (p_AccessType)
    {
    case RemoteControlAccess:
      showAccessControlConfirmation(getString(R.string.tv_IDS_ACCESS_CONFIRMFOR, sessionName),
          R.string.tv_IDS_ACCESS_ASKCONFIRMATION_FORREMOTECONTROL, "onRSAskForConfirmationControlPositive",
          "onRSAskForConfirmationControlNegative");
      break;

    case FileTransferAccess:
      showAccessControlConfirmation(getString(R.string.tv_IDS_ACCESS_CONFIRMFOR, sessionName),
          R.string.tv_IDS_ACCESS_ASKCONFIRMATION_FORFILETRANSFER, "onRSAskForConfirmationFiletransferPositive",
          "onRSAskForConfirmationFiletransferNegative");
      break;
    default:
      Logging.error("BaseActivity", "Access control not supported.");
    }
  }

  private void showAccessControlConfirmation(String p_Title, int p_MessageId, String p_PositiveButtonId,
      String p_NegativeButtonId)
  {
    DialogBinder service = DialogServiceLocator.getService();
    DialogControl def_accessControl = service.getDialog();

    // Not cancelable, so back presses and outside taps do not close it; a timeout is set as well.
    def_accessControl.setCancelable(false);
    def_accessControl.setTitle(p_Title);
    def_accessControl.setMessage(p_MessageId);
    def_accessControl.setPositiveButtonText(R.string.tv_qs_allow);
    def_accessControl.setNegativeButtonText(R.string.tv_qs_deny);
    def_accessControl.setTimeout(30);

    // the listeners are looked up by the field names passed in
    service.bindInstanceListener(this, new DialogKey(p_PositiveButtonId, def_accessControl.getDialogId(), DialogResult.Positive));
    service.bindInstanceListener(this, new DialogKey(p_NegativeButtonId, def_accessControl.getDialogId(), DialogResult.Negative));

    def_accessControl.show(this);
  }

  /**
   * Subclass hook for request code 1 results, called only on Lollipop and later.
   */
  public abstract void handleUninstallResult(int p_ResultCode, Intent p_Data);

  /**
   * Subclass hook. onCreate passes false on a first market-flavor start, and onNewIntent passes
   * true for the add-on-available extra.
   */
  public abstract void showAddonDialog(boolean availableBroadcast);

  /**
   * Subclass hook, reached from onNewIntent only while a session runs.
   */
  public abstract void showMediaProjectionDialog();

  /**
   * Tries the home screen first. If that fails, it moves the whole task to the back, logging each
   * failure.
   */
  final void returnToHomeScreen()
  {
    if (!HelperFuncs.goToHomeScreen((Context) this))
    {
      Logging.error("BaseActivity", "Launching home activity failed");
      if (!moveTaskToBack(true))
      {
        Logging.error("BaseActivity", "Moving task to back failed.");
      }
    }
  }
}

/*
 * Shows a support session waiting for an incoming connection. It displays the formatted session
 * ID, creates an InstantSupportController on resume if none is held, and mirrors the controller's
 * connection state in a state view. Connection states flow through the state field into
 * updateConnectionState, while authentication states open or close the allow/deny dialog; dialog
 * buttons reach the public listener fields by name through the dialog binder. On a pause that is
 * not a configuration change, the controller is handed off with a pending intent back to
 * QSActivity and dropped, so the next resume creates a new one.
 */
package app.session;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.incomingremotecontrollib.gui.widgets.ConnectionStateView;
import com.ixnevan.quicksupport.samsung.R;
import com.ixnevan.quicksupport.ui.QSActivity;
import com.ixnevan.quicksupport.ui.elements.TVLabelEditText;

public class InstantSupportFragment extends FragmentUsingDialog
{
  private ConnectionStateView connectionStateView;
  /**
   * Package-visible so the listener classes can reach it. It is null before the first resume,
   * after a non-configuration pause and after destroy.
   */
  InstantSupportController controller;
  private DialogControl confirmDialog;
  DialogControl sessionFailedDialog;
  /**
   * Once true, onResume no longer creates a controller. It is set when creation fails or the
   * session is closed or expired, and it is kept in the saved state.
   */
  private boolean sessionFailed;
  /**
   * Last known connection state, written by SessionStateAdapter and read by updateConnectionState.
   */
  ConnectionState3 state = ConnectionState3.Undefined;
  private String sessionId;

  // Dialog listeners are bound by field name
  public DialogListener m_SessionFailedPositive = new SessionFailedDialogListener(this);

  /**
   * The names of these public fields appear verbatim in the DialogKey strings in showConfirmDialog
   * and showSessionFailedDialog, so renaming one unbinds its button.
   */
  public DialogListener m_ConfirmDialogNegative = new ConfirmDenyListener(this);

  public DialogListener m_ConfirmDialogPositive = new ConfirmAcceptListener(this);
  private final View.OnClickListener cancelClickListener = new CloseClickListener(this);
  private final AuthenticationStateListener connectionStateListener = new ConnectionStateAdapter(this);
  private final ConnectionStateListener stateListener = new SessionStateAdapter(this);

  public static InstantSupportFragment newInstance(String sessionId)
  {
    InstantSupportFragment fragment = new InstantSupportFragment();

    Bundle bundle = new Bundle();
    bundle.putString("sessionId", sessionId);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setHasOptionsMenu(true);
    // A saved state takes precedence because it also carries sessionFailed; on first creation only
    // the arguments are available.
    if (bundle != null)
    {
      this.sessionId = bundle.getString("sessionId");
      this.sessionFailed = bundle.getBoolean("sessionFailed");
    }

    else
    {
      this.sessionId = getArguments().getString("sessionId");
    }

    // Paired with the unregister call in onDestroy.
    TvApplication.getInstance().registerComponentCallbacks(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_instantsupport, container, false);
    BaseActionBarActivity activity = (BaseActionBarActivity)getActivity();
    activity.setHomeAsUp(false);
    activity.setTitle(R.string.tv_qs_actionbarTitle);
    activity.setMenuId(R.menu.qs_menu);
    activity.setShowHomeIcon(false);
    activity.refreshOptionsMenu();
    // A missing ID sends the user back to the main screen, but the view is still inflated and
    // returned.
    if (this.sessionId != null)
    {
      TVLabelEditText sessionIdText = (TVLabelEditText)view.findViewById(R.id.mainSessionId);
      sessionIdText.setText(formatSessionId(this.sessionId));
      sessionIdText.setLabel(getString(R.string.tv_qs_session_id));
    }
    else
    {
      Logging.error("InstantSupportFragment", "Create without sessionId.");
      goBackToMain();
    }
    this.connectionStateView = ((ConnectionStateView)view.findViewById(R.id.isconnect_state));
    Button cancelButton = (Button)view.findViewById(R.id.isconnect_cancel);
    cancelButton.setOnClickListener(this.cancelClickListener);
    return view;
  }

  @Override
  public void onSaveInstanceState(Bundle bundle)
  {
    bundle.putString("sessionId", this.sessionId);
    bundle.putBoolean("sessionFailed", this.sessionFailed);
    super.onSaveInstanceState(bundle);
  }

  @Override
  public void onStart()
  {
    super.onStart();
    ActivityTracker.getInstance().onFragmentStarted(this);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // Skipped entirely after a failure, so a restored fragment with sessionFailed true never
    // starts a new session.
    if (!this.sessionFailed)
    {
      if (this.controller == null)
      {
        this.controller = InstantSupportController.createSession(getActivity(), this.sessionId);
      }
      if (this.controller == null)
      {
        // goBackToMain runs pending transactions, which can resume this fragment again before
        // this call returns; marked failed first, that second pass does nothing.
        this.sessionFailed = true;
        goBackToMain();
        Logging.error("InstantSupportFragment", "Could not initiate session.");
      }
      else
      {
        // Listeners are attached before the state is read, so a change arriving afterwards still
        // reaches updateConnectionState.
        this.controller.setListeners(this.stateListener, this.connectionStateListener);
        this.state = this.controller.getConnectionState();
        updateConnectionState();
        // Re-shows the confirmation dialog if a request is pending, since onPause always dismisses
        // it.
        if (this.controller.getLoginState() == AuthenticationState.ConfirmationRequested)
        {
          showConfirmDialog();
        }
      }
    }
  }

  @Override
  public void onPause()
  {
    super.onPause();
    dismissConfirmDialog();
    // On a configuration change the controller and the failure dialog are kept; only a real leave
    // hands the session off.
    if (!getActivity().isChangingConfigurations())
    {
      if (this.sessionFailedDialog != null)
      {
        this.sessionFailedDialog.dismiss();
        this.sessionFailedDialog = null;
      }
      Intent intent = new Intent(getActivity(), QSActivity.class);
      // CLEAR_TOP with SINGLE_TOP brings an existing QSActivity to the front instead of stacking a
      // new instance.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
      if (this.controller != null)
      {
        this.controller.resume(getActivity(), pendingIntent);
        // Cleared so that the next onResume creates a fresh controller through createSession.
        this.controller = null;
      }
    }
  }

  @Override
  public void onStop()
  {
    super.onStop();
    ActivityTracker.getInstance().onFragmentStopped(this);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    this.controller = null;
    this.confirmDialog = null;
    this.sessionFailedDialog = null;
    TvApplication.getInstance().unregisterComponentCallbacks(this);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem sel)
  {
    boolean bool = false;
    // Only the advanced menu entry is handled; returning false leaves other items to other
    // handlers.
    if ((sel != null) && (sel.getItemId() == R.id.menuAdvanced))
    {
      ((BaseActionBarActivity)getActivity()).showFragment(new AdvancedOptionsFragment());
      bool = true;
    }
    return bool;
  }

  final void goBackToMain()
  {
    dismissConfirmDialog();
    BaseActionBarActivity activity = (BaseActionBarActivity)getActivity();
    // Without an attached activity, only the dialog dismissal above takes effect.
    if (activity != null)
    {
      activity.getBackstack().popBackStack(activity);
      activity.showFragment(new QuickSupportFragment());
    }
  }

  private String formatSessionId(String sessionId)
  {
    // For example, 123456789 becomes s123456789, then s12-3456789, then s12-345-6789. An ID that
    // already starts with s and has a dash at index 3 is returned unchanged.
    StringBuilder sb = new StringBuilder(sessionId);
    try
    {
      if (sb.charAt(0) != 's')
        sb.insert(0, 's');
      if (sb.charAt(3) != '-')
      {
        sb.insert(3, '-');
        sb.insert(7, '-');
      }
    }
    catch (IndexOutOfBoundsException exception)
    {
      // Too short an ID ends up here, and the partly changed text is returned; for example, 12
      // becomes s12 before charAt(3) throws.
      Logging.error("InstantSupportFragment", "formatSessionId: Index out of bounds: " + sessionId);
    }
    return sb.toString();
  }

  final void updateConnectionState()
  {
    // State callbacks can still arrive while the fragment is being removed or is detached; they
    // are ignored here.
    if ((isRemoving()) || (isDetached()))
    {
      return;
    }
    // Closed and expired sessions are handled in two places: here they set sessionFailed and open
    // the failure dialog, and in the switch below they set the failed view state.
    if (this.state == ConnectionState3.ISSessionClosed)
    {
      this.sessionFailed = true;
      showSessionFailedDialog(getString(R.string.tv_IDS_STATUS_MSG_NOROUTE_SessionClosed));
    }
    else if (this.state == ConnectionState3.ISSessionExpired)
    {
      this.sessionFailed = true;
      showSessionFailedDialog(getString(R.string.tv_IDS_STATUS_MSG_NOROUTE_SessionExpired));
    }
    // States sharing a code in setState are grouped: Disconnected, AuthRejected and the
    // closed/expired pair use 3, the in-progress states use 2, and Waiting and the default use 1.
    switch (this.state)
    {
    case Disconnected:
      this.connectionStateView.setState(3, getString(R.string.tv_qs_state_not_ready));
      return;
    case Connecting:
      this.connectionStateView.setState(2, getString(R.string.tv_qs_state_activating));
      dismissConfirmDialog();
      return;
    case Waiting:
      this.connectionStateView.setState(1, getString(R.string.tv_qs_state_ready));
      return;
    case IncomingConnection:
      this.connectionStateView.setState(2, getString(R.string.tv_qs_state_incoming));
      return;
    case WaitForAuthentication:
      this.connectionStateView.setState(2, getString(R.string.tv_qs_state_waitforauth));
      return;
    case AuthRejected:
      this.connectionStateView.setStateAndHold(3, getString(R.string.tv_qs_state_rejected), true);
      return;
    case ISSessionClosed:
    case ISSessionExpired:
      this.connectionStateView.setState(3, getString(R.string.tv_qs_state_failed));
      dismissConfirmDialog();
      return;
    case ISSessionUnknown:
      // Unknown session IDs show a toast and then fall into the Error case, which returns to the
      // main screen.
      NotificationHelper.showToastResource(R.string.tv_IDS_STATUS_MSG_NOROUTE_UnknownSupportSessionID);
      // falls through
    case Error:
      goBackToMain();
      break;
    default:
      // Any other state, including Undefined, shows code 1 with no text.
      this.connectionStateView.setState(1, "");
    }
  }

  final void dismissConfirmDialog()
  {
    // Clearing the field after dismissing means repeated calls, such as from onPause and
    // goBackToMain, do not dismiss the same dialog twice.
    if (this.confirmDialog != null)
    {
      this.confirmDialog.dismiss();
      this.confirmDialog = null;
    }
  }

  final void showConfirmDialog()
  {
    if ((isRemoving()) || (isDetached()))
    {
      return;
    }
    // The display name from the current session properties is formatted into the message.
    SessionProperties properties = SessionManager.getInstance().getSessionProperties();
    DialogBinder dialogService = DialogServiceLocator.getService();
    this.confirmDialog = dialogService.getDialog();
    // Not cancelable, so the dialog ends only through allow, deny or a dismissal from this
    // fragment.
    this.confirmDialog.setCancelable(false);
    this.confirmDialog.setTitleRes(R.string.tv_qs_incomingRemoteSupportConnectionTitle);
    this.confirmDialog.setMessage(HelperFuncs.formatStringResource(R.string.tv_qs_incomingRemoteSupportConnectionMessage, new Object[] { properties.getDisplayName() }));
    this.confirmDialog.setPositiveRes(R.string.tv_qs_allow);
    this.confirmDialog.setNegativeRes(R.string.tv_qs_deny);
    // Each key pairs a field name with this dialog's ID and a button result, letting the binder
    // find the listener field on this fragment.
    dialogService.bindInstanceListener(this, new DialogKey("m_ConfirmDialogPositive", this.confirmDialog.getDialogId(), DialogResult.Positive));
    dialogService.bindInstanceListener(this, new DialogKey("m_ConfirmDialogNegative", this.confirmDialog.getDialogId(), DialogResult.Negative));
    this.confirmDialog.show2();
  }

  private void showSessionFailedDialog(String message)
  {
    if ((isRemoving()) || (isDetached()))
    {
      return;
    }
    DialogBinder dialogBinder = DialogServiceLocator.getService();
    // Kept in a field so that onPause can dismiss it on a real leave and the OK listener can clear
    // it.
    this.sessionFailedDialog = dialogBinder.getDialog();
    this.sessionFailedDialog.setCancelable(false);
    this.sessionFailedDialog.setTitle(getString(R.string.tv_connectUnableToConnect));
    this.sessionFailedDialog.setMessage(message);
    this.sessionFailedDialog.setPositiveRes(R.string.tv_ok);
    dialogBinder.bindInstanceListener(this, new DialogKey("m_SessionFailedPositive", this.sessionFailedDialog.getDialogId(), DialogResult.Positive));
    this.sessionFailedDialog.show2();
  }
}

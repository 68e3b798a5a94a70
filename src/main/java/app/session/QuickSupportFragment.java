/*
 * Runs the main waiting screen, which shows the local client ID and a connection-state indicator
 * and asks the user to allow or deny an incoming connection. A QuickSupportLoginController created
 * in onCreate receives this fragment and an authentication listener between onStart and onStop. In
 * the same span, EventHub keep-alive changes and Settings client ID changes each post
 * idTextUpdater to the main executor. An authentication request opens a non-cancelable dialog
 * whose results reach AcceptDialogListener and DenyDialogListener through the two public fields at
 * the end.
 */
package app.session;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.incomingremotecontrollib.gui.widgets.ConnectionStateView;
import com.ixnevan.quicksupport.samsung.R;
import com.ixnevan.quicksupport.ui.elements.TVLabelEditText;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.settings.Settings;

public class QuickSupportFragment extends Fragment implements ConnectionStateListener
{
  private static final String LOGTAG = "QSFragment";

  private View rootView;
  private ConnectionStateView connectionStateView;
  /**
   * The confirmation dialog currently shown; null when none, and cleared by dismissDialog and
   * onDestroy.
   */
  private DialogControl activeDialog = null;

  /**
   * Package-visible so the dialog listeners can reach it; null after onDestroy, which they check
   * before use.
   */
  QuickSupportLoginController session;

  private final EventListener eventListener = new KeepAliveStateListener2(this);
  /**
   * One Runnable instance shared by both listeners rather than a new one per event.
   */
  Runnable idTextUpdater = new IdTextUpdater(this);
  private final IntPairCallback settingsListener = new SettingsChangeListener(this);
  private final AuthenticationStateListener connectionStateListener = new ConnectionStateListener2(this);

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);

    session = new QuickSupportLoginController();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    final BaseActionBarActivity activity = (BaseActionBarActivity) getActivity();
    activity.setHomeAsUp(false);

    rootView = inflater.inflate(R.layout.fragment_qs, container, false);

    connectionStateView = (ConnectionStateView) rootView.findViewById(R.id.mainConnectonState);
    // Starts with the same state code and text as the Connecting case until the controller reports
    // a state.
    connectionStateView.setState(2, getString(R.string.tv_qs_state_activating));

    updateScreenMetrics();

    // The Android TV layout gets an advanced-settings click target; other layouts get the send-ID
    // button.
    if (LocalConstraints.getInstance().isAndroidTv())
    {
      rootView.findViewById(R.id.tv_tv_advanced).setOnClickListener(new AdvancedClickListener(this));
    }
    else
    {
      rootView.findViewById(R.id.sendIDButton).setOnClickListener(new SendIdClickListener(this));
    }

    TVLabelEditText idText = (TVLabelEditText) rootView.findViewById(R.id.mainDyngateID);
    idText.setLabel(getString(R.string.tv_qs_dyngateIDLabel));

    activity.setTitle(R.string.tv_qs_actionbarTitle);
    activity.setMenuId(R.menu.qs_menu);
    activity.setShowHomeIcon(false);
    activity.refreshOptionsMenu();
    return rootView;
  }

  @Override
  public void onResume()
  {
    super.onResume();
    ActivityTracker.getInstance().onFragmentStarted(this);
  }

  @Override
  public void onStart()
  {
    super.onStart();
    // Everything registered here is removed again in onStop; the ID text is drawn at once rather
    // than waiting for the first event.
    session.setCallback(this, connectionStateListener);
    EventHub.getInstance().registerEventListener(eventListener, EventType.EVENT_KEEP_ALIVE_STATE_CHANGED);
    Settings.getInstance().registerListener(settingsListener, OwnerType.MACHINE, ClientSetting.P_REGISTERED_CLIENT_ID);
    updateIdText();

    // Checks the current state once, so a confirmation already requested before onStart still
    // shows its dialog.
    final AuthenticationState state = session.computeInitialState();

    if (state == AuthenticationState.ConfirmationRequested)
    {
      showConfirmationDialog();
    }
  }

  @Override
  public void onStop()
  {
    super.onStop();
    // The dialog is closed before callbacks are removed; onStart shows it again if confirmation is
    // still requested.
    dismissDialog();
    session.removeCallback();
    EventHub.getInstance().unregisterEventListener(eventListener);
    Settings.getInstance().unregisterListener(settingsListener);
  }

  @Override
  public void onPause()
  {
    super.onPause();
    ActivityTracker.getInstance().onFragmentStopped(this);
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Releases the click listener, which refers to this fragment, before dropping the view.
    final Button sendButton = (Button) rootView.findViewById(R.id.sendIDButton);
    sendButton.setOnClickListener(null);
    rootView = null;
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // The controller is released here; later dialog results find session null and do nothing.
    session.clearCallback();
    session = null;
    activeDialog = null;
  }

  final void updateIdText()
  {
    // Returns early when the view or ID field is gone, since this runs from posted runnables.
    if (rootView == null)
    {
      return;
    }

    TVLabelEditText text = (TVLabelEditText) rootView.findViewById(R.id.mainDyngateID);
    if (text == null)
    {
      return;
    }

    // Shows " - " and disables the send button unless the device is online with a non-zero client
    // ID; a non-zero ID is shown grouped by formatNumberGrouped and enables the button.
    String idString = " - ";
    boolean onlineWithValidID = false;
    if (NetworkService.isOnline())
    {
      int clientID = Settings.getInstance().getClientId();
      if (clientID != 0)
      {
        idString = HelperFuncs.formatNumberGrouped((long) clientID);
        onlineWithValidID = true;
      }
      else
      {
        Logging.info(LOGTAG, "no valid client id in settings");
      }
    }

    final View sendButton = rootView.findViewById(R.id.sendIDButton);
    if (sendButton != null)
    {
      sendButton.setEnabled(onlineWithValidID);
    }

    text.setText(idString);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    if (item != null && item.getItemId() == R.id.menuAdvanced)
    {
      showAdvancedSettings();
      return true;
    }
    return false;
  }

  final void showAdvancedSettings()
  {
    BaseActionBarActivity parent = (BaseActionBarActivity) getActivity();
    AdvancedOptionsFragment advFrag = new AdvancedOptionsFragment();
    parent.showFragment(advFrag);
  }

  private void updateScreenMetrics()
  {
    // Needs an attached activity, so it is called from onCreateView; the pixel format is only
    // logged.
    Display display = getActivity().getWindowManager().getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    display.getMetrics(metrics);
    // The display metrics already give the size in physical pixels, which is stored as is.
    int width = metrics.widthPixels;
    int height = metrics.heightPixels;
    Logging.info(LOGTAG, "Display is " + width + "x" + height + ", Pixelformat=" + display.getPixelFormat());
    SessionSettings.setGlobal(SessionSettingKey.LocalScreenWidth, width);
    SessionSettings.setGlobal(SessionSettingKey.LocalScreenHeight, height);
  }

  private void updateConnectionState(ConnectionState3 state)
  {
    // Ignores state changes once the fragment is detached or being removed, since getString needs
    // an attached fragment.
    if (!isAdded() || isRemoving())
    {
      return;
    }
    // Each known state sets an indicator code and text; Connecting also closes any open
    // confirmation dialog, and AuthRejected uses setStateAndHold with true.
    switch (state)
    {
      case Disconnected:
        connectionStateView.setState(3, getString(R.string.tv_qs_state_not_ready));
        break;
      case Connecting:
        connectionStateView.setState(2, getString(R.string.tv_qs_state_activating));
        dismissDialog();
        break;
      case Waiting:
        connectionStateView.setState(1, getString(R.string.tv_qs_state_ready));
        break;
      case IncomingConnection:
        connectionStateView.setState(2, getString(R.string.tv_qs_state_incoming));
        break;
      case WaitForAuthentication:
        connectionStateView.setState(2, getString(R.string.tv_qs_state_waitforauth));
        break;
      case AuthRejected:
        connectionStateView.setStateAndHold(3, getString(R.string.tv_qs_state_rejected),
            true);
        break;
      default:
        break;
    }
  }

  @Override
  public void onStateChanged(ConnectionState3 newState)
  {
    updateConnectionState(newState);
  }

  final void dismissDialog()
  {
    // A second call finds null and does nothing.
    if (null != activeDialog)
    {
      activeDialog.dismiss();
      activeDialog = null;
    }
  }

  final void showConfirmationDialog()
  {
    // Skips the dialog when the fragment is detached or being removed.
    if (!isAdded() || isRemoving())
    {
      return;
    }
    final DialogBinder dialogs = DialogServiceLocator.getService();

    // Non-cancelable, so only allow or deny closes it; the key strings match the public listener
    // field names at the end of the class, so keep them identical.
    activeDialog = dialogs.getDialog();
    activeDialog.setCancelable(false);

    // This local session shadows the controller field; it supplies only the partner name.
    SessionProperties session = SessionManager.getInstance().getSessionProperties();

    activeDialog.setTitleRes(R.string.tv_qs_incomingRemoteSupportConnectionTitle);
    activeDialog.setMessage(HelperFuncs.formatStringResource(R.string.tv_qs_incomingRemoteSupportConnectionMessage,
        session.getPartnerName()));
    activeDialog.setPositiveRes(R.string.tv_qs_allow);
    activeDialog.setNegativeRes(R.string.tv_qs_deny);
    dialogs.bindInstanceListener(QuickSupportFragment.this,
        new DialogKey("m_OverrideUserAuthDialogPositive", activeDialog.getDialogId(), DialogResult.Positive));
    dialogs.bindInstanceListener(QuickSupportFragment.this,
        new DialogKey("m_OverrideUserAuthDialogNegative", activeDialog.getDialogId(), DialogResult.Negative));
    activeDialog.show2();

  }

  /**
   * Deny sends its result on the dialog callback's thread, while allow submits it to a thread
   * pool.
   */
  public DialogListener m_OverrideUserAuthDialogNegative = new DenyDialogListener(this);

  public DialogListener m_OverrideUserAuthDialogPositive = new AcceptDialogListener(this);

}

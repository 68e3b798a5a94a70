/*
 * Runs the chat screen of a support session, showing a loading state until the chat module start
 * event arrives and then revealing the message list and input. Message list, added and disconnect
 * callbacks each post their work to the main executor before touching the adapter, and outgoing
 * text leaves as an EventHub event. showBackgroundNotification collects incoming messages in
 * pendingMessages and posts a system notification; invoke(true) clears that list and cancels the
 * notification. Ending the session goes through a confirmation dialog whose positive result
 * reaches closeSession via endSessionDialogPositive.
 */
package app.session;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.quicksupport.samsung.R;
import com.ixnevan.quicksupport.ui.QSActivity;
import com.ixnevan.teamviewerlib.event.EventHub;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ChatSessionFragment extends FragmentUsingDialog implements BoolCallback, Condition2, ChatMessageListener
{
  /**
   * Inflated layout; null before onCreateView and after onDestroyView, which is why refreshView
   * and posted runnables check it.
   */
  View rootView;
  /**
   * Messages listed in the background notification since the last invoke(true); every access
   * synchronizes on the list itself.
   */
  private LinkedList pendingMessages = new LinkedList<>();
  /**
   * Set by ChatModuleStartedListener, and forced true if registration fails so the screen does not
   * stay in loading; saved across recreation under chat_started.
   */
  boolean chatStarted = false;
  /**
   * Recreated in each onCreateView and null before that, which addMessage and onSaveInstanceState
   * guard against.
   */
  MessageAdapter chatAdapter = null;

  /**
   * The key string passed in showEndSessionDialog matches this field's name, so keep the two
   * identical.
   */
  public DialogListener endSessionDialogPositive = new EndSessionDialogListener(this);

  private EventListener chatModuleListener = new ChatModuleStartedListener(this);

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Registered in onCreate and unregistered in onDestroy, so start events still arrive while the
    // view is destroyed and recreated.
    if (!EventHub.getInstance().registerEventListener(chatModuleListener, EventType.EVENT_RS_MODULE_STARTED))
    {
      Logging.error(LOGTAG, "register listener failed: fragment will not be able to receive chat module start");
      chatStarted = true;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Stays -1 when nothing was saved; otherwise it is the adapter count minus one from
    // onSaveInstanceState, e.g. 5 saved messages give 4.
    int last = -1;

    rootView = inflater.inflate(R.layout.fragment_qs_session, container, false);

    final BaseActionBarActivity ac = (BaseActionBarActivity) getActivity();

    ac.setHomeAsUp(false);
    ac.setTitle(R.string.tv_qs_actionbarTitle);
    ac.setMenuId(R.menu.qs_sessionmenu);
    ac.setShowHomeIcon(false);
    ac.refreshOptionsMenu();

    // set chat UI

    TextView chatInput = (TextView) rootView.findViewById(R.id.sessionfrag_chatinput);
    chatInput.setOnEditorActionListener(new ChatEditorActionListener(this));

    // Restores the start flag and last index after recreation, so an already started chat skips
    // the loading state.
    if (savedInstanceState != null)
    {
      chatStarted = savedInstanceState.getBoolean("chat_started");
      last = savedInstanceState.getInt("last_added", -1);
    }

    ListView chatListView = (ListView) rootView.findViewById(R.id.sessionfrag_chatlistview);
    chatAdapter = new MessageAdapter(ac, last);
    chatListView.setAdapter(chatAdapter);

    final UIMessageEventManager uiMessageEventManager = UIMessageEventManager.getInstance();
    // Routes message callbacks to this fragment; each callback posts its adapter work to the main
    // executor.
    uiMessageEventManager.setListener(this);

    if (LocalConstraints.getInstance().isAndroidTv())
    {
      rootView.findViewById(R.id.tv_tv_close_session).setOnClickListener(new SendClickListener(this));
    }

    ImageView sendButton = (ImageView) rootView.findViewById(R.id.sessionfrag_sendbutton);
    sendButton.setOnClickListener(new TextViewClickListener(this, chatInput));
    chatInput.addTextChangedListener(new SendIconTextWatcher(this, sendButton));

    // Toggles between the loading indicator and the chat list plus input; refreshView posts the
    // later update for a chat that starts after the view exists.
    if (chatStarted)
    {
      rootView.findViewById(R.id.sessionfrag_loading).setVisibility(View.GONE);
      rootView.findViewById(R.id.sessionfrag_inputcontainer).setVisibility(View.VISIBLE);
      rootView.findViewById(R.id.sessionfrag_chatlistview).setVisibility(View.VISIBLE);
    }
    else
    {
      rootView.findViewById(R.id.sessionfrag_loading).setVisibility(View.VISIBLE);
      rootView.findViewById(R.id.sessionfrag_inputcontainer).setVisibility(View.GONE);
      rootView.findViewById(R.id.sessionfrag_chatlistview).setVisibility(View.GONE);
    }

    // Input stays disabled until chat has started; the change is posted to the UI thread through
    // ChatInputEnabler.
    setChatInputEnabled(chatStarted);

    return rootView;
  }

  final void refreshView()
  {
    // Copies rootView to a local so the check and the submit use the same reference; nothing
    // happens when the view is gone.
    final View v = rootView;
    if (v != null)
    {
      ExecutorType.MAIN.submit(new ShowSessionViewsRunnable(this, v));
    }
  }

  void sendChatMessage(TextView chatInput)
  {
    final CharSequence text = chatInput.getText();
    // Over 10000 characters shows an error toast and keeps the text; empty input sends nothing;
    // otherwise the field is cleared and the text goes out as EVENT_CHAT_SEND_MESSAGE with the
    // ENTRY_ALL code. E.g. 10000 characters are sent, 10001 are rejected.
    if (text.length() > 10000)
    {
      NotificationHelper.showToastResource(R.string.tv_rs_error_message_too_long);
    }
    else if (text.length() > 0)
    {
      ChatMessage m = new ChatMessage();
      m.type = MessageType.Outgoing;
      m.text = text.toString();
      chatInput.setText("");
      EventData data = new EventData();
      data.put(EventKey.EP_CHAT_MESSAGE, m.text);
      data.put(EventKey.EP_CHAT_MESSAGE_TYPE, ChatMessageType.ENTRY_ALL.getCode());
      EventHub.getInstance().triggerEvent(EventType.EVENT_CHAT_SEND_MESSAGE, data);
    }
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // Tracking is paired with resume and pause, not with start and stop.
    ActivityTracker.getInstance().onFragmentStarted(this);
  }

  @Override
  public void onStart()
  {
    super.onStart();
  }

  @Override
  public void onStop()
  {
    super.onStop();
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
    // Cleared so runnables queued before destruction find null instead of a detached view.
    rootView = null;
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    if (!EventHub.getInstance().unregisterEventListener(chatModuleListener))
    {
      Logging.error(LOGTAG, "unregister listener failed: received module started");
    }
  }

  @Override
  public void invoke(boolean invoke)
  {
    // Only true acts: it empties pendingMessages and cancels notification ids 4 and 3, scrolling
    // to the latest message only if the list held any, after the lock is released.
    if (invoke)
    {
      boolean toastShown = false;
      synchronized (pendingMessages)
      {
        if (!pendingMessages.isEmpty())
        {
          toastShown = true;
        }
        pendingMessages.clear();
      }

      if (toastShown)
      {
        scrollToLatest();
      }

      NotificationHelper.cancelNotification(4);
      NotificationHelper.cancelNotification(3);
    }
  }

  @Override
  public void onMessageList(List messages)
  {
    // Posts to the main executor so the adapter is changed only there, whatever thread the
    // callback came on.
    ExecutorType.MAIN.submit(new UpdateAdapterRunnable(this, messages));
  }

  @Override
  public void onMessageAdded(ChatMessage message)
  {
    ExecutorType.MAIN.submit(new AddMessageRunnable(this, message));
  }

  @Override
  public void onDisconnected()
  {
    ExecutorType.MAIN.submit(new NotifyAdapterRunnable(this));
  }

  void addMessage(ChatMessage message)
  {
    if (chatAdapter != null)
    {
      chatAdapter.addMessage(message);
    }
    else
    {
      Logging.error(LOGTAG, "aei: adapter is null");
    }
  }

  /**
   * Requires rootView to be set. It makes a one-pixel, one-millisecond scroll, then scrolls to the
   * bottom 100 ms later.
   */
  final void scrollToLatest()
  {
    View root = rootView;
    ListView view = (ListView) root.findViewById(R.id.sessionfrag_chatlistview);

    view.smoothScrollBy(-1, 1);

    view.postDelayed(new ScrollToBottomRunnable(this, view), 100);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    if (item != null && item.getItemId() == R.id.rsSessionClose)
    {
      showEndSessionDialog();
      return true;
    }
    return false;
  }

  @Override
  public boolean check()
  {
    // Every check opens the end-session confirmation and returns true.
    showEndSessionDialog();
    return true;
  }

  /**
   * Builds a cancelable dialog; only the positive result is bound to endSessionDialogPositive, and
   * the negative button just dismisses it.
   */
  final void showEndSessionDialog()
  {
    final DialogBinder dialogs = DialogServiceLocator.getService();
    DialogControl endSessionDialog;

    endSessionDialog = dialogs.getDialog();
    endSessionDialog.setCancelable(true);

    endSessionDialog.setTitleRes(R.string.tv_close);
    endSessionDialog.setMessageRes(R.string.tv_closeConnection_Text);
    endSessionDialog.setPositiveRes(R.string.tv_clientDialogQuit);
    endSessionDialog.setNegativeRes(R.string.tv_clientDialogAbort);

    dialogs.bindInstanceListener(ChatSessionFragment.this,
        new DialogKey("endSessionDialogPositive", endSessionDialog.getDialogId(), DialogResult.Positive));
    dialogs.bindDismissOnNegative(endSessionDialog.getDialogId());
    endSessionDialog.show2();
  }

  final void closeSession()
  {
    // With a current session, the end is sent off the main thread as user-initiated. Without one,
    // the activity's back stack is popped instead, and an IllegalStateException from the pop is
    // logged rather than thrown.
    final Session currentSession = SessionManager.getCurrentSession();
    if (currentSession != null)
    {
      ExecutorType.CACHEDTHREADPOOL.submit(new CloseSessionRunnable(this, currentSession));
    }
    else
    {
      Logging.error(LOGTAG, "Want to close session, but it's null!");
      Activity owner = getActivity();
      if (owner instanceof BaseActionBarActivity)
      {
        BaseActionBarActivity base = (BaseActionBarActivity) owner;
        try
        {
          base.getBackstack().popBackStack(base);
        }
        catch (IllegalStateException ex)
        {
          Logging.error(LOGTAG, "IllegalStateException in closeSession(): " + ex.getMessage());
        }
      }
      else
      {
        Logging.error(LOGTAG, "closeSession(): Activity not found");
      }
    }
  }

  void setChatInputEnabled(boolean isEnabled)
  {
    final Activity a = getActivity();
    if (a != null)
    {
      // The enable state is applied on the UI thread; nothing changes if the fragment has no
      // activity.
      a.runOnUiThread(new ChatInputEnabler(this, isEnabled, a));
    }
    else
    {
      Logging.error(LOGTAG, "setChatInputEnabled: Activity is null!");
    }
  }

  @Override
  public void onSaveInstanceState(Bundle out)
  {
    super.onSaveInstanceState(out);

    // Saves the start flag and the index of the last adapter entry (count minus one, so -1 when
    // empty) for onCreateView to restore.
    out.putBoolean("chat_started", chatStarted);

    if (chatAdapter != null)
    {
      out.putInt("last_added", chatAdapter.getCount() - 1);
    }
    else
    {
      Logging.error(LOGTAG, "onSaveInstanceState(): adapter is null");
    }

  }

  public void showBackgroundNotification(ChatMessage message)
  {
    Iterator it;

    // The message is appended and a newest-first snapshot iterator is taken under the lock, so the
    // notification is built without holding it.
    synchronized (pendingMessages)
    {
      pendingMessages.add(message);
      it = new LinkedList<>(pendingMessages).descendingIterator();
    }

    Logging.info(LOGTAG, "received chat message while in background");

    Activity owner = getActivity();
    if (owner == null)
    {
      Logging.error(LOGTAG, "showBackgroundNotification: activity is null");
      return;
    }

    NotificationCompatBuilder builder = new NotificationCompatBuilder(owner);
    // The title names the sender when one is known; the text prefers the message title and falls
    // back to the message text.
    String title = message.senderName == null ? owner.getString(R.string.tv_rs_notification_title)
        : owner.getString(R.string.tv_rs_chat_notification_title , message.senderName);
    String contentText = HelperFuncs.isNullOrEmpty(message.title) ? message.text : message.title;

    builder.setTitle(title);
    builder.setText(contentText);
    builder.setTicker(message.text);
    builder.setOngoing(false);
    builder.setAutoCancel(true);
    builder.setSmallIcon(R.drawable.tv_notification_icon);
    builder.setOnlyAlertOnce(true);

    // On Jelly Bean and later, the expanded style lists up to three of the newest pending
    // messages, newest first; e.g. with five pending, the last three added appear.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
    {
      if (it.hasNext())
      {
        NotificationStyle s = new NotificationStyle();
        s.addLine(((ChatMessage) it.next()).text);
        if (it.hasNext())
        {
          s.addLine(((ChatMessage) it.next()).text);
        }
        if (it.hasNext())
        {
          s.addLine(((ChatMessage) it.next()).text);
        }

        builder.setStyle(s);
      }
    }

    Activity a = getActivity();
    if (a != null)
    {
      Intent intent = new Intent(a, QSActivity.class);
      // Tapping opens QSActivity; FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent
      // and updates its extras each time.
      PendingIntent pending = PendingIntent.getActivity(a,
          0,
          intent,
          PendingIntent.FLAG_UPDATE_CURRENT);
      builder.setContentIntent(pending);
    }
    else
    {
      Logging.error(LOGTAG, "showBackgroundNotification: activity is null");
    }

    // The fixed id 4 makes each new message replace the previous notification, and invoke(true)
    // cancels the same id.
    NotificationHelper.showNotification(builder.build(), 4);
  }

  private static final String LOGTAG = "QSSessionFragment";

}

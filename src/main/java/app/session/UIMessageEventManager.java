/*
 * Lazily created singleton that receives UI-related events and keeps the chat history. On creation
 * it registers eight event listeners with EventHub, and on shutdown it unregisters them. The chat
 * listeners append messages to a pending list that holds the whole history. Whenever a
 * ChatMessageListener is set, it receives a copy of that list and then each later message. One
 * lock guards the list and the listener, and listener callbacks run while that lock is held.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.event.EventHub;

import java.util.ArrayList;
import java.util.LinkedList;

public class UIMessageEventManager
{
    /**
     * Created on the first getInstance call and cleared by shutdown; a later getInstance call
     * creates a new instance and registers the listeners again.
     */
    private static UIMessageEventManager instance = null;

    private final Object lock = new Object();
    /**
     * The whole chat history since creation. Messages are never removed one by one, only all
     * together in release, which then sets the list to null.
     */
    private LinkedList pendingMessages = null;
    private ChatMessageListener listener = null;

    FileTransferAction uiEventSink = null;

    /**
     * Each listener holds this manager so it can call back into it; they are fields so that
     * release can unregister the same objects.
     */
    private final EventListener chatSendListener = new ChatSendListener( this );
    private final EventListener chatReceiveListener = new ChatReceiveListener( this );
    private final EventListener infoMessageListener = new InfoMessageListener( this );
    private final EventListener filetransferListener = new FileTransferActionListener( this );
    private final EventListener screenConfirmListener = new ScreenConfirmationListener( this );
    private final EventListener addonInstallListener = new AddonInstallationListener( this );
    private final EventListener uninstallListener = new UninstallPackageListener( this );
    private final EventListener accessControlListener = new AccessControlConfirmationListener( this );

    private UIMessageEventManager()
    {
        Logging.info( "UIMessageEventManager", "create" );

        synchronized (lock)
        {
            pendingMessages = new LinkedList();
        }

        // A failed registration is only logged; construction goes on, and that event type is never
        // delivered.
        if (!EventHub.getInstance().registerEventListener( chatSendListener, EventType.EVENT_CHAT_SEND_MESSAGE ))
        {
            Logging.error( "UIMessageEventManager", "register listener failed: we will not be able to send chat messages" );
        }

        if (!EventHub.getInstance().registerEventListener( chatReceiveListener, EventType.EVENT_CHAT_MESSAGE_RECEIVED ))
        {
            Logging.error( "UIMessageEventManager", "register listener failed: we will not be able to receive chat messages" );
        }

        if (!EventHub.getInstance().registerEventListener( infoMessageListener, EventType.EVENT_RS_INFO_MESSAGE ))
        {
            Logging.error( "UIMessageEventManager", "register listener failed: we will not be able to receive info messages" );
        }

        if (!EventHub.getInstance().registerEventListener( filetransferListener, EventType.EVENT_RS_FILETRANSFER_ACTION ))
        {
            Logging.error( "UIMessageEventManager", "register listener failed: we will not be able to receive filetransfer actions" );
        }

        if (!EventHub.getInstance().registerEventListener( screenConfirmListener, EventType.EVENT_RS_MEDIAPROJECTION_TOKEN_NEEDED ))
        {
            Logging.error( "UIMessageEventManager", "register listener failed: we will not be able to receive screen module confirmation" );
        }

        if (!EventHub.getInstance().registerEventListener( addonInstallListener, EventType.EVENT_RS_ADDON_INSTALLATION_REQUEST ))
        {
            Logging.error( "UIMessageEventManager", "register listener failed: we will not be able to receive addon installation request" );
        }

        if (!EventHub.getInstance().registerEventListener( uninstallListener, EventType.EVENT_RS_UNINSTALL_PACKAGE ))
        {
            Logging.error( "UIMessageEventManager", "register listener failed: we will not be able to receive package uninstallation requests" );
        }

        if (!EventHub.getInstance().registerEventListener( accessControlListener, EventType.EVENT_RS_ACCESS_CONTROL_CONFIRMATION_REQUEST ))
        {
            Logging.error( "UIMessageEventManager", "register listener failed: we will not be able to receive access control confirmation requests" );
        }
    }

    public static UIMessageEventManager getInstance()
    {
        if (null == instance)
        {
            instance = new UIMessageEventManager();
        }

        return instance;
    }

    public static void shutdown()
    {
        if (null != instance)
        {
            instance.release();
            instance = null;
        }
    }

    /**
     * Unregisters in the same order as the constructor. The list and listener are cleared last,
     * under the lock, so addMessage from a late event only logs an error.
     */
    private void release()
    {
        Logging.info( "UIMessageEventManager", "shutdown" );

        if (!EventHub.getInstance().unregisterEventListener( chatSendListener ))
        {
            Logging.error( "UIMessageEventManager", "unregister listener failed: send chat messages" );
        }

        if (!EventHub.getInstance().unregisterEventListener( chatReceiveListener ))
        {
            Logging.error( "UIMessageEventManager", "unregister listener failed: received chat messages" );
        }

        if (!EventHub.getInstance().unregisterEventListener( infoMessageListener ))
        {
            Logging.error( "UIMessageEventManager", "unregister listener failed: received info messages" );
        }

        if (!EventHub.getInstance().unregisterEventListener( filetransferListener ))
        {
            Logging.error( "UIMessageEventManager", "unregister listener failed: received filetransfer actions" );
        }

        if (!EventHub.getInstance().unregisterEventListener( screenConfirmListener ))
        {
            Logging.error( "UIMessageEventManager", "unregister listener failed: received screen module confirmation" );
        }

        if (!EventHub.getInstance().unregisterEventListener( addonInstallListener ))
        {
            Logging.error( "UIMessageEventManager", "unregister listener failed: received addon installation request" );
        }

        if (!EventHub.getInstance().unregisterEventListener( uninstallListener ))
        {
            Logging.error( "UIMessageEventManager", "unregister listener failed: uninstall package request" );
        }

        if (!EventHub.getInstance().unregisterEventListener( accessControlListener ))
        {
            Logging.error( "UIMessageEventManager", "unregister listener failed: access control confirmation request" );
        }

        synchronized (lock)
        {
            listener = null;

            pendingMessages.clear();
            pendingMessages = null;
        }
    }

    /**
     * Replaces any earlier listener. The listener first gets the full history as a new ArrayList,
     * so later appends do not change the list it was given. After release, the listener is stored
     * but gets no history.
     */
    public void setListener( ChatMessageListener listener )
    {
        synchronized (lock)
        {
            this.listener = listener;
            if (pendingMessages != null)
            {
                this.listener.onMessageList( new ArrayList( pendingMessages ) );
            }
            else
            {
                Logging.error( "UIMessageEventManager", "scl: list is null!" );
            }
        }
    }

    /**
     * Appends and notifies under one lock, so each message reaches the listener in the order it
     * was added. With no listener, the message is still kept and is delivered through the next
     * setListener.
     */
    void addMessage( ChatMessage msg )
    {
        synchronized (lock)
        {
            if (pendingMessages != null)
            {
                pendingMessages.addLast( msg );

                if (null != listener)
                {
                    listener.onMessageAdded( msg );
                }
                else
                {
                    Logging.warning( "UIMessageEventManager", "ae: no listener" );
                }
            }
            else
            {
                Logging.error( "UIMessageEventManager", "ae: list is null!" );
            }
        }
    }

    /**
     * Only the current listener is told. Nothing is queued if no listener is set.
     */
    final void notifyDisconnected()
    {
        synchronized (lock)
        {
            if (null != listener)
            {
                listener.onDisconnected();
            }
            else
            {
                Logging.warning( "UIMessageEventManager", "odsc: no listener" );
            }
        }
    }

    /**
     * Returns an empty string when no session properties exist.
     */
    final String getSessionName()
    {
        String remoteName = "";

        SessionProperties partnerProps = SessionManager.getInstance().getSessionProperties();

        if (null != partnerProps)
        {
            remoteName = partnerProps.getRemoteName();
        }
        else
        {
            Logging.error( "UIMessageEventManager", "no SessionProperties!" );
        }

        return remoteName;
    }
}

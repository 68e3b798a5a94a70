package app.session;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.incomingsessionlib.screen.ScreenUpdateSender;
import com.ixnevan.incomingsessionlib.session.ConnectivityRating;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.swig.tvhelper.ParticipantIdentifier;

import java.util.List;

/**
 * Shares the screen: while started, a ScreenUpdateSender grabs frames through the chosen screen
 * capture method and passes them to the native sender.
 */
public class ScreenModule extends RsModule
{
  private final ScreenCaptureController controller;
  private ScreenUpdateSender sender = null;

  public ScreenModule(ScreenCaptureController controller, List<ModuleFeature> features)
  {
    super(ModuleType.Screen, 1L, features);
    this.controller = controller;
  }

  /**
   * The lowest major version of the partner this capture method works with.
   */
  public int getMethodInt()
  {
    return controller.getPriority();
  }

  /**
   * The access control bits of the capture method, checked against the license.
   */
  public long getAccessControls()
  {
    return controller.getTimeout();
  }

  /**
   * True if the capture method needs the user's permission before it can start.
   */
  public boolean isMethodEnabled()
  {
    return controller.isReady();
  }

  /**
   * Asks the capture method for the user's permission; the listener gets the answer.
   */
  public void setRcMethodCallback(ScreenPermissionListener listener)
  {
    controller.setPermissionListener(listener);
  }

  @Override
  protected boolean canInitialize()
  {
    return true;
  }

  /**
   * Starts the sender for the current session's partner. Fails without a session or a grab
   * method.
   */
  @Override
  protected boolean canStart()
  {
    Session session = SessionManager.getCurrentSession();
    if (!(session instanceof SessionIncomingRemoteSupport) || (controller.getGrabMethod() == null))
    {
      Logging.error("ScreenModule", "cannot start screen grabbing");
      setErrorReason(ModuleErrorReason.ScreenGrabbingFailed);
      return false;
    }

    ConnectivityRating rating = ((SessionIncomingRemoteSupport) session).getConnectivityRating();
    ParticipantIdentifier partner = session.getLogger().getReceiverId();
    sender = new ScreenUpdateSender(controller, partner.getSessionID(), rating, partner);
    sender.start();

    EventHub.getInstance().triggerEvent(EventType.EVENT_RS_SCREENGRABBING_STARTED);
    return true;
  }

  @Override
  protected boolean canStop()
  {
    ScreenUpdateSender current = sender;
    sender = null;
    if (current != null)
    {
      current.shutdown();
    }
    controller.isCapturing();
    return true;
  }

  @Override
  public void reset()
  {
    canStop();
  }
}

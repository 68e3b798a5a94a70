package app.session;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.incomingsessionlib.screen.ScreenUpdateSender;
import com.ixnevan.incomingsessionlib.session.ConnectivityRating;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.swig.tvhelper.ParticipantIdentifier;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Shares the screen: while started, a ScreenUpdateSender grabs frames through the chosen screen
 * capture method and passes them to the native sender. The partner's info (SessionInfo) sets the
 * quality of the frames.
 */
public class ScreenModule extends RsModule implements Observer
{
  private final ScreenCaptureController controller;
  private ScreenUpdateSender sender = null;
  private SessionInfo partnerInfo = null;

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
  public boolean needsPermission()
  {
    return controller.needsPermission();
  }

  /**
   * Asks the capture method for the user's permission; the listener gets the answer.
   */
  public void requestPermission(ScreenPermissionListener listener)
  {
    controller.requestPermission(listener);
  }

  @Override
  protected boolean canInitialize()
  {
    return true;
  }

  /**
   * Starts the grab method and the sender for the current session's partner. Fails without a
   * session or a grab method, or when the grab method does not start.
   */
  @Override
  protected boolean canStart()
  {
    Session session = SessionManager.getCurrentSession();
    GrabMethod method = controller.getGrabMethod();
    if (!(session instanceof SessionIncomingRemoteSupport) || (method == null)
        || !((AbstractGrabMethod) method).start(new CaptureConfig()))
    {
      Logging.error("ScreenModule", "cannot start screen grabbing");
      setErrorReason(ModuleErrorReason.ScreenGrabbingFailed);
      return false;
    }

    ConnectivityRating rating = ((SessionIncomingRemoteSupport) session).getConnectivityRating();
    ParticipantIdentifier partner = session.getStreamRegistry().getReceiverId();
    sender = new ScreenUpdateSender(controller, partner.getSessionID(), rating, partner);
    sender.start();

    partnerInfo = session.getSessionInfo();
    partnerInfo.addObserver(this);

    EventHub.getInstance().triggerEvent(EventType.EVENT_RS_SCREENGRABBING_STARTED);
    return true;
  }

  @Override
  protected boolean canStop()
  {
    SessionInfo info = partnerInfo;
    partnerInfo = null;
    if (info != null)
    {
      info.deleteObserver(this);
    }
    ScreenUpdateSender current = sender;
    sender = null;
    if (current != null)
    {
      current.shutdown();
    }
    controller.release();
    return true;
  }

  /**
   * The partner sent its info: its quality mode gives colour depth and quality (QualitySettings),
   * and a DPI scale in it says the partner takes frames the sender scaled down.
   */
  @Override
  public void update(Observable observable, Object data)
  {
    ScreenUpdateSender current = sender;
    GrabMethod method = controller.getGrabMethod();
    if ((current == null) || (method == null))
    {
      return;
    }
    SessionInfo info = (SessionInfo) observable;
    QualitySettings quality = new QualitySettings(info.qualityMode);
    current.setScalingSupported(info.serverSideScaling);
    current.setQuality(new ScreenQualitySettings(method.getCaptureMode(), quality.colorDepth, quality.quality,
        quality.useAdaptive, quality.useCompression));
  }

  @Override
  public void reset()
  {
    canStop();
  }
}

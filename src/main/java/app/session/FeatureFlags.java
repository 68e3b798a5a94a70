package app.session;

/**
 * Build-time product flags. This build is the QuickSupport remote-support app: only
 * isQuickSupport, isRemoteSupport and serverSideScaling (the device scales the screen frames it
 * sends) are set.
 */
public final class FeatureFlags
{
  public static final boolean isQuickSupport = true;
  public static final boolean isRemoteSupport = true;
  public static final boolean isRemoteControl = false;
  public static final boolean isMeeting = false;
  public static final boolean isHost = false;
  public static final boolean isMobileHost = false;
  public static final boolean isMobileSdk = false;
  public static final boolean screenSharingSdk = false;

  public static final boolean legacyLoginEnabled = false;
  public static final boolean keepDeviceIdentifiers = false;
  public static final boolean alternativeIncomingLogin = false;
  public static final boolean sendInfoAlways = false;
  public static final boolean extended = false;
  public static final boolean voip = false;
  public static final boolean remoteAudio = false;
  public static final boolean serverSideScaling = true;
  public static final boolean serverSideScalingFallback = false;

  public static final boolean useVersion9 = false;
  public static final boolean useVersion10 = false;
  public static final boolean useVersion11 = false;
}

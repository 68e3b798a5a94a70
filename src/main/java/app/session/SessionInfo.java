/*
 * Keeps the remote partner's capabilities and status in public fields and fills them from an
 * incoming CommandMessage in applyInfo, then notifies observers once every field is applied. A
 * parameter is copied only when the message marks it present (kind or mode above zero, or
 * isObject), so absent values keep their earlier content or the field default. Some values go
 * elsewhere: the input block state and the AutoLock flag go to the current Session's
 * RemoteSettings, a meeting participant id goes to SessionTarget, and login and lock status go to
 * a LockState. parseMajorVersion derives the major version from the version string.
 */
package app.session;

import android.text.TextUtils;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.swig.tvhelper.ParticipantIdentifier;

import java.util.Observable;

public class SessionInfo
  extends Observable
{
  /**
   * Removes every registered Observer, so later applyInfo calls notify nobody until new observers
   * are added.
   */
  public void clearObservers()
  {
    deleteObservers();
  }
  
  public void applyInfo(CommandMessage paramCommandMessage)
  {
    Logging.info("TV_SessionInfo", "received info");
    
    ConnectionMode localConnectionMode = SessionManager.getInstance().getConnectionMode();
    // In Meeting mode a positive participant id replaces the static target identifier; zero or
    // negative ids leave it as it was.
    if (localConnectionMode == ConnectionMode.Meeting)
    {
      long l = paramCommandMessage.getParticipantId();
      if (l > 0L) {
        SessionTarget.participantIdentifier = new ParticipantIdentifier(l);
      }
    }
    IntValue localIntValue = paramCommandMessage.getIntParam(SessionProperty.DyngateID);
    // Integer and string parameters are taken only when kind is above zero; otherwise the field
    // keeps its previous value.
    if (localIntValue.kind > 0) {
      dyngateId = localIntValue.value;
    }
    localIntValue = paramCommandMessage.getIntParam(SessionProperty.OperatingSystem);
    if (localIntValue.kind > 0) {
      operatingSystem = localIntValue.value;
    }
    ConnectionFlag localConnectionFlag = paramCommandMessage.getBoolParam(SessionProperty.CanDragDropFiletransfer);
    // For flags, mode gates the update and exclusive holds the boolean that is copied into the
    // field.
    if (localConnectionFlag.mode > 0) {
      canDragDrop = localConnectionFlag.exclusive;
    }
    localConnectionFlag = paramCommandMessage.getBoolParam(SessionProperty.CanUpdate);
    if (localConnectionFlag.mode > 0) {
      canUpdate = localConnectionFlag.exclusive;
    }
    localConnectionFlag = paramCommandMessage.getBoolParam(SessionProperty.CanDisableInput);
    if (localConnectionFlag.mode > 0) {
      canDisableInput = localConnectionFlag.exclusive;
    }
    localConnectionFlag = paramCommandMessage.getBoolParam(SessionProperty.CanCtrlAltDel);
    if (localConnectionFlag.mode > 0) {
      canCtrlAltDel = localConnectionFlag.exclusive;
    }
    localConnectionFlag = paramCommandMessage.getBoolParam(SessionProperty.CanRemoteSysinfo);
    if (localConnectionFlag.mode > 0) {
      canRemoteSysinfo = localConnectionFlag.exclusive;
    }
    localConnectionFlag = paramCommandMessage.getBoolParam(SessionProperty.CanDisableInput_2);
    if (localConnectionFlag.mode > 0) {
      canDisableInputAlt = localConnectionFlag.exclusive;
    }
    // InputDisabled is not stored here; it is forwarded as a BlockState to the current session's
    // RemoteSettings.
    localIntValue = paramCommandMessage.getIntParam(SessionProperty.InputDisabled);
    if (localIntValue.kind > 0) {
      applyInputBlockState(localIntValue.value);
    }
    EmptyResultString localEmptyResultString = paramCommandMessage.getStringParam(SessionProperty.Version);
    if (localEmptyResultString.kind > 0) {
      serverVersion = ((String)localEmptyResultString.value);
    }
    ConnectionFlag localConnectionFlag2 = paramCommandMessage.getBoolParam(SessionProperty.Has_VPN);
    if (localConnectionFlag2.mode > 0) {
      hasVpn = localConnectionFlag2.exclusive;
    }
    localConnectionFlag2 = paramCommandMessage.getBoolParam(SessionProperty.Remote_Reboot);
    if (localConnectionFlag2.mode > 0) {
      remoteReboot = localConnectionFlag2.exclusive;
    }
    localConnectionFlag2 = paramCommandMessage.getBoolParam(SessionProperty.CanLockWorkstation);
    if (localConnectionFlag2.mode > 0) {
      canLockWorkstation = localConnectionFlag2.exclusive;
    }
    localConnectionFlag2 = paramCommandMessage.getBoolParam(SessionProperty.Remote_Reboot_Safemode);
    if (localConnectionFlag2.mode > 0) {
      remoteRebootSafemode = localConnectionFlag2.exclusive;
    }
    localConnectionFlag2 = paramCommandMessage.getBoolParam(SessionProperty.Remote_Logoff);
    if (localConnectionFlag2.mode > 0) {
      remoteLogoff = localConnectionFlag2.exclusive;
    }
    localConnectionFlag = paramCommandMessage.getBoolParam(SessionProperty.CanTelephoneConference);
    if (localConnectionFlag.mode > 0) {
      canTelephoneConference = localConnectionFlag.exclusive;
    }
    localConnectionFlag = paramCommandMessage.getBoolParam(SessionProperty.CanAudio);
    if (localConnectionFlag.mode > 0) {
      canAudio = localConnectionFlag.exclusive;
    }
    localConnectionFlag = paramCommandMessage.getBoolParam(SessionProperty.CanVideo);
    if (localConnectionFlag.mode > 0) {
      canVideo = localConnectionFlag.exclusive;
    }
    localConnectionFlag = paramCommandMessage.getBoolParam(SessionProperty.CanRemoveWallpaper);
    // The conditional expression keeps the old value when mode is zero or less, which matches the
    // if blocks above.
    canRemoveWallpaper = (localConnectionFlag.mode > 0 ? localConnectionFlag.exclusive : canRemoveWallpaper);
    
    localConnectionFlag = paramCommandMessage.getBoolParam(SessionProperty.CanSingleWindow);
    canSingleWindow = (localConnectionFlag.mode > 0 ? localConnectionFlag.exclusive : canSingleWindow);
    
    localIntValue = paramCommandMessage.getIntParam(SessionProperty.CanChangeScreenResolution);
    if (localIntValue.kind > 0) {
      // The mapping is inverted: a value of 0 gives Yes, and any other value, such as 1, gives No.
      canChangeResolution = (localIntValue.value == 0 ? TriState2.Yes : TriState2.No);
    }
    localEmptyResultString = paramCommandMessage.getStringParam(SessionProperty.DevModes);
    if (localEmptyResultString.kind > 0) {
      devModes = ((String)localEmptyResultString.value);
    }
    // Runs after Version is read, so it shows the newly received server version, or the earlier
    // one when absent, which is null before any version arrives.
    Logging.info("TV_SessionInfo", "Client connection to " + dyngateId + ", server version is " + serverVersion + ", OS=" + operatingSystem);
    
    localIntValue = paramCommandMessage.getIntParam(SessionProperty.UserLoggedIn);
    if (localIntValue.kind > 0)
    {
      userLoggedIn = TriState.fromValue(localIntValue.value);
      // Only TRUE and FALSE reach the LockState. Any other TriState, such as UNKNOWN, is stored in
      // userLoggedIn but leaves userStatus as it was. Screen lock below follows the same rule.
      switch (userLoggedIn)
      {
      case TRUE: 
        userStatus.setUserLoggedIn(TriState2.Yes);
        break;
      case FALSE: 
        userStatus.setUserLoggedIn(TriState2.No);
      }
    }
    localIntValue = paramCommandMessage.getIntParam(SessionProperty.ScreenLocked);
    if (localIntValue.kind > 0)
    {
      screenLocked = TriState.fromValue(localIntValue.value);
      switch (screenLocked)
      {
      case TRUE: 
        userStatus.setScreenLocked(TriState2.Yes);
        break;
      case FALSE: 
        userStatus.setScreenLocked(TriState2.No);
      }
    }
    localIntValue = paramCommandMessage.getIntParam(SessionProperty.DisableCAD);
    if (localIntValue.kind > 0) {
      disableCad = localIntValue.value;
    }
    localConnectionFlag = paramCommandMessage.getBoolParam(SessionProperty.DisableSessionRecord);
    if (localConnectionFlag.mode > 0) {
      disableSessionRecord = localConnectionFlag.exclusive;
    }
    localConnectionFlag = paramCommandMessage.getBoolParam(SessionProperty.AutoLock);
    // The flag being present is enough to set autoLock true, while its value decides whether the
    // current session's RemoteSettings allows control. With no session, that value is dropped.
    if (localConnectionFlag.mode > 0)
    {
      autoLock = true;
      Session localSession = SessionManager.getCurrentSession();
      if (localSession != null) {
        localSession.getRemoteSettings().setControlAllowed(localConnectionFlag.exclusive);
      }
    }
    localIntValue = paramCommandMessage.getIntParam(SessionProperty.UsedUIControlEvents);
    if (localIntValue.kind > 0) {
      usedUiControlEvents = localIntValue.value;
    }
    localIntValue = paramCommandMessage.getIntParam(SessionProperty.Available_ControlModes);
    if (localIntValue.kind > 0) {
      availableControlModes = localIntValue.value;
    }
    // Recomputed on every message from the latest serverVersion. For example "7.1" gives 7 and
    // clears isVersionSupported, and a missing or unparsable version gives 0 with the same result.
    // Nothing in this class sets the flag back to true.
    majorVersion = parseMajorVersion(serverVersion);
    if (majorVersion < 8) {
      isVersionSupported = false;
    }
    localConnectionFlag = paramCommandMessage.getBoolParam(SessionProperty.HasNoMouse);
    if (localConnectionFlag.mode > 0) {
      hasNoMouse = localConnectionFlag.exclusive;
    }
    // DPIScale is checked only when one of the server-side scaling feature flags is on. Its
    // presence, not its value, sets serverSideScaling, which this class never resets to false.
    if ((FeatureFlags.serverSideScaling) || (FeatureFlags.serverSideScalingFallback))
    {
      IntValue dpiScale = paramCommandMessage.getIntParam(SessionProperty.DPIScale);
      if (dpiScale.isObject()) {
        serverSideScaling = true;
      }
      Logging.debug("TV_SessionInfo", "partner supports server sided scaling: " + serverSideScaling);
    }
    IntValue qualityModeValue = paramCommandMessage.getIntParam(SessionProperty.QualityMode);
    // QualityMode is checked whatever the feature flags say; unknown codes map to Auto through
    // fromCode.
    if (qualityModeValue.isObject()) {
      qualityMode = QualityLevel.fromCode(qualityModeValue.value);
    }
    // setChanged must come before notifyObservers, because Observable skips notification when no
    // change is marked.
    setChanged();
    notifyObservers();
  }
  
  /**
   * Logs a warning instead of failing when there is no session or no RemoteSettings. The boolean
   * returned by updateInputBlockState is ignored.
   */
  private void applyInputBlockState(int paramInt)
  {
    Session localSession = SessionManager.getCurrentSession();
    if (localSession != null)
    {
      RemoteSettings localRemoteSettings = localSession.getRemoteSettings();
      if (localRemoteSettings != null) {
        localRemoteSettings.updateInputBlockState(BlockState.fromValue(paramInt));
      } else {
        Logging.warning("TV_SessionInfo", "InputResponse: RemoteSettings are null");
      }
    }
    else
    {
      Logging.warning("TV_SessionInfo", "InputResponse: client is null");
    }
  }
  
  /**
   * These defaults hold until a message supplies a value. disableSessionRecord starts true and
   * availableControlModes starts at 1, unlike the zero or false defaults around them.
   */
  public int dyngateId = 0;
  public int operatingSystem = 0;
  public boolean canDragDrop = false;
  public boolean canUpdate = false;
  public boolean canDisableInput = false;
  public boolean canCtrlAltDel = false;
  public boolean canRemoteSysinfo = false;
  public boolean canLockWorkstation = false;
  public boolean canDisableInputAlt = false;
  public String serverVersion;
  public int majorVersion = 0;
  public boolean hasVpn = false;
  public boolean remoteReboot = false;
  public boolean remoteRebootSafemode = false;
  public boolean remoteLogoff = false;
  public boolean canTelephoneConference = false;
  public boolean canAudio = false;
  public boolean canVideo = false;
  public boolean canRemoveWallpaper = false;
  public boolean canSingleWindow = false;
  public TriState2 canChangeResolution = TriState2.Unknown;
  public String devModes = "";
  public TriState userLoggedIn = TriState.UNKNOWN;
  public TriState screenLocked = TriState.UNKNOWN;
  public int disableCad = 0;
  public boolean disableSessionRecord = true;
  public boolean autoLock = false;
  public int usedUiControlEvents = 0;
  public int availableControlModes = 1;
  public boolean isVersionSupported = true;
  public boolean hasNoMouse = false;
  public boolean serverSideScaling = false;
  public QualityLevel qualityMode = QualityLevel.Auto;
  /**
   * Receives login and lock states from applyInfo; UNKNOWN values never reach it.
   */
  public LockState userStatus = new LockState();
  
  public static int parseMajorVersion(String paramString)
  {
    // Returns the integer before the first dot, so "15.2.4" gives 15. Null, empty and dotless
    // strings such as "15" give 0, and so does a non-numeric prefix such as "x.1", which also logs
    // a warning.
    int i = 0;
    if (!TextUtils.isEmpty(paramString))
    {
      int j = paramString.indexOf('.');
      if (j != -1) {
        try
        {
          String str = paramString.substring(0, j);
          i = Integer.parseInt(str);
        }
        catch (NumberFormatException localNumberFormatException)
        {
          Logging.warning("TV_SessionInfo", "Failed to parse major version from string '" + paramString + "'");
        }
      }
    }
    return i;
  }
}

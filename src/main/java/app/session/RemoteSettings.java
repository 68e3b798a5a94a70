/*
 * Holds the settings for one remote session. The constructor reads the cursor, quality, input
 * method and resolution choices from preferences, builds the QualitySettings, and disables input
 * for RemoteControl or RemoteSupport connections. setInputDisabled changes that flag, pushes
 * cursor visibility into the QualitySettings, asks the current Session to resend its info and
 * fires an input-disabled event. updateInputBlockState records the block state the partner
 * reports.
 */
package app.session;

import android.content.SharedPreferences;
import android.content.res.Resources;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.event.EventHub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class RemoteSettings
{
  private QualitySettings qualitySettings;
  private static final Comparator comparator = new EntryComparator();
  private final ScaleHolder scaleHolder = new ScaleHolder();
  private List participants = new ArrayList();
  private Priority primarySettings = new Priority();
  private Priority secondarySettings = new Priority();
  private Priority tertiarySettings = new Priority();
  private boolean controlAllowed = false;
  private ResolutionPreference resolutionPreference;
  private InputMethod inputMethod;
  private BlockState inputBlockState = BlockState.NotBlocked;
  
  private boolean inputDisabled;
  private boolean inputDisabledPending;
  private boolean remoteCursorShown;
  
  public RemoteSettings(ConnectionMode paramConnectionMode)
  {
    inputDisabledPending = false;
    remoteCursorShown = false;
    SharedPreferences localSharedPreferences = AppPreferences.getPreferences();
    QualityLevel localQualityLevel = QualityLevel.Auto;
    // If preferences or resources are null, inputMethod and resolutionPreference stay null and
    // quality falls back to Auto.
    if (localSharedPreferences != null)
    {
      remoteCursorShown = localSharedPreferences.getBoolean("SHOW_REMOTE_CURSOR", false);
      
      Resources localResources = AndroidContext.getResources();
      if (localResources != null)
      {
        String str = localSharedPreferences.getString("QUALITY_SETTINGS", localResources.getString(StringIds.tv_options_Automatic));
        localQualityLevel = QualitySettings.parseQuality(str);
        
        LocalConstraints localLocalConstraints = LocalConstraints.getInstance();
        // Only tablets honour a stored input method. PREFERRED_RESOLUTION is read only for Touch
        // input; otherwise the resolution is left unchanged.
        if (localLocalConstraints.isTablet())
        {
          str = localSharedPreferences.getString("INPUT_METHOD", InputMethod.Mouse.name());
          inputMethod = InputMethod.parse(str);
          if (inputMethod.equals(InputMethod.Touch))
          {
            str = localSharedPreferences.getString("PREFERRED_RESOLUTION", ResolutionPreference.DontChange.name());
            resolutionPreference = ResolutionPreference.parse(str);
          }
          else
          {
            resolutionPreference = ResolutionPreference.DontChange;
          }
        }
        else
        {
          inputMethod = InputMethod.Mouse;
          resolutionPreference = ResolutionPreference.DontChange;
        }
      }
    }
    qualitySettings = new QualitySettings(localQualityLevel);
    if ((paramConnectionMode == ConnectionMode.RemoteControl) || (paramConnectionMode == ConnectionMode.RemoteSupport)) {
      inputDisabled = true;
    } else {
      inputDisabled = false;
    }
  }
  
  public final boolean isInputDisabled()
  {
    return inputDisabled;
  }
  
  public final void setInputDisabled(boolean paramBoolean)
  {
    if (paramBoolean != inputDisabled)
    {
      // Pending is set only on a change from disabled to enabled. This forces updateRemoteCursor
      // to show the cursor even when the stored preference hides it.
      inputDisabledPending = false;
      if (!paramBoolean) {
        inputDisabledPending = true;
      }
      inputDisabled = paramBoolean;
      
      updateRemoteCursor();
      EventHub.getInstance().triggerEvent(EventType.EVENT_INPUT_DISABLED);
    }
  }
  
  private void updateRemoteCursor()
  {
    // Example: with the preference false and pending true, showRemoteCursor becomes true and info
    // is resent. Pending stays true until input is disabled again, so later calls here keep
    // resending.
    if ((qualitySettings.showRemoteCursor != remoteCursorShown) || (inputDisabledPending))
    {
      qualitySettings.showRemoteCursor = ((remoteCursorShown) || (inputDisabledPending));
      
      Session localSession = SessionManager.getCurrentSession();
      if (localSession != null) {
        localSession.sendInfoCommand();
      } else {
        Logging.warning("RemoteSettings", "updateRemoteCursorState failed");
      }
    }
  }
  
  /**
   * Returns true only when the state actually changed, so repeated identical reports return false.
   * The method is synchronized so the compare and the assignment happen together.
   */
  public synchronized boolean updateInputBlockState(BlockState paramBlockState)
  {
    boolean bool = false;
    if (paramBlockState != inputBlockState)
    {
      inputBlockState = paramBlockState;
      bool = true;
    }
    return bool;
  }
  
  public void setControlAllowed(boolean paramBoolean) {
    controlAllowed = paramBoolean;
  }
}

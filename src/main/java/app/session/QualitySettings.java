/*
 * Builds the stream parameters for one QualityLevel. Color depth and quality come from a fixed
 * per-level table, and the cursor and wallpaper flags are read from the shared preferences.
 * parseQuality turns a localized option label back into a level, so stored labels must equal the
 * current resource strings.
 */
package app.session;

import android.content.SharedPreferences;
import android.content.res.Resources;

import com.ixnevan.corelib.logging.Logging;

public class QualitySettings
{
  public final QualityLevel qualityLevel;
  public final int colorDepth;
  public final int quality;
  public final boolean useAdaptive;
  public final boolean useCompression;
  public boolean showRemoteCursor;
  public boolean removeWallpaper;
  
  public QualitySettings(QualityLevel paramQualityLevel)
  {
    qualityLevel = paramQualityLevel;
    
    // Auto, Speed and Custom all get depth 8 and quality 80; only Quality differs, with 16 and
    // 100.
    switch (qualityLevel)
    {
    case Auto: 
      colorDepth = 8;
      quality = 80;
      break;
    case Quality: 
      colorDepth = 16;
      quality = 100;
      break;
    case Speed: 
      colorDepth = 8;
      quality = 80;
      break;
    case Custom: 
      colorDepth = 8;
      quality = 80;
      break;
    // Covers any level not listed above; its 32/50 pair matches none of the listed presets.
    default: 
      Logging.warning("QualitySettings", "Unknown quality level: taking defaults");
      
      colorDepth = 32;
      quality = 50;
    }
    
    SharedPreferences localSharedPreferences = AppPreferences.getPreferences();
    
    useAdaptive = true;
    useCompression = true;
    
    // showRemoteCursor is not final because RemoteSettings overwrites it when input is disabled or
    // re-enabled.
    showRemoteCursor = localSharedPreferences.getBoolean("SHOW_REMOTE_CURSOR", false);
    removeWallpaper = localSharedPreferences.getBoolean("REMOVE_WALLPAPER", true);
  }
  
  public static QualityLevel parseQuality(String paramString)
  {
    // Null, or a label equal to none of the three resource strings, yields Auto. Custom is never
    // returned here.
    QualityLevel localQualityLevel = QualityLevel.Auto;
    if (paramString != null)
    {
      Resources localResources = AndroidContext.getResources();
      if (paramString.equals(localResources.getString(StringIds.tv_options_Automatic)))
      {
        localQualityLevel = QualityLevel.Auto;
      }
      else if (paramString.equals(localResources.getString(StringIds.tv_options_OptimizeQuality)))
      {
        localQualityLevel = QualityLevel.Quality;
      }
      else if (paramString.equals(localResources.getString(StringIds.tv_options_OptimizeSpeed)))
      {
        localQualityLevel = QualityLevel.Speed;
      }
    }
    return localQualityLevel;
  }
}

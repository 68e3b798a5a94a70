/*
 * Lists the quality presets, each with a fixed integer code, and maps a code back to its preset by
 * scanning the values in order.
 */
package app.session;

public enum QualityLevel
{
  Auto(0),  Quality(1),  Speed(2),  Custom(3);
  
  private final int code;
  
  private QualityLevel(int paramInt)
  {
    code = paramInt;
  }
  
  public int getCode()
  {
    return code;
  }
  
  public static QualityLevel fromCode(int paramInt)
  {
    QualityLevel[] arrayOfQualityLevel = values();int i = arrayOfQualityLevel.length;
    for (int j = 0; j < i; j++)
    {
      QualityLevel localQualityLevel = arrayOfQualityLevel[j];
      if (localQualityLevel.code == paramInt) {
        return localQualityLevel;
      }
    }
    // A code that matches no preset, such as 7 or -1, falls back to Auto instead of failing.
    return Auto;
  }
}

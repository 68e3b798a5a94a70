package app.session;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

/**
 * Holds the application context for code that has none at hand. TvApplication sets it first
 * thing in onCreate.
 */
public final class AndroidContext
{
  private static Context context = null;

  public static void setContext(Context appContext)
  {
    context = appContext;
  }

  public static Context getContext()
  {
    return context;
  }

  public static Resources getResources()
  {
    return context.getResources();
  }

  public static String getString(int resId)
  {
    return context.getString(resId);
  }

  public static String getString(int resId, Object... formatArgs)
  {
    return context.getString(resId, formatArgs);
  }

  public static Object getSystemService(String name)
  {
    return context.getSystemService(name);
  }

  public static void startActivity(Intent intent)
  {
    context.startActivity(intent);
  }
}

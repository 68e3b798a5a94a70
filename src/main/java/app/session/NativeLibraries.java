package app.session;

import android.content.Context;

import com.ixnevan.corelib.logging.Logging;

/**
 * Loads a native library by name. load and loadLibrary are the same call; a failure is thrown to
 * the caller as UnsatisfiedLinkError.
 */
public final class NativeLibraries
{
  public static void loadLibrary(Context context, String name)
  {
    Logging.debug("NativeLibraries", "loading " + name);
    System.loadLibrary(name);
  }

  public static void load(Context context, String name)
  {
    loadLibrary(context, name);
  }
}

package app.session;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the screen capture methods: the application registers its
 * providers at start, and the screen module factory picks a method from them.
 */
public final class RcMethodRegistry
{
  private static final List<RcMethodProvider> providers = new ArrayList<RcMethodProvider>();
  private static List<ScreenCaptureController> methods = null;

  private RcMethodRegistry()
  {
  }

  public static synchronized void register(RcMethodProvider provider)
  {
    providers.add(provider);
    methods = null;
  }

  /**
   * The methods of all providers, in the order the providers were registered. They are built on
   * the first call and kept until destroy.
   */
  public static synchronized List<ScreenCaptureController> getScreenGrabbers()
  {
    if (methods == null)
    {
      methods = new ArrayList<ScreenCaptureController>();
      for (RcMethodProvider provider : providers)
      {
        for (Object method : provider.getMethods())
        {
          methods.add((ScreenCaptureController) method);
        }
      }
    }
    return methods;
  }

  /**
   * Releases the built methods; the providers stay registered.
   */
  public static synchronized void destroy()
  {
    if (methods != null)
    {
      for (ScreenCaptureController method : methods)
      {
        method.destroy();
      }
      methods = null;
    }
  }
}

package app.session;

/**
 * Holds the application's virtual button bar factory for the grab methods.
 */
public final class VirtualButtonBarRegistry
{
  private static ButtonMappingFactory factory = null;

  private VirtualButtonBarRegistry()
  {
  }

  public static void setFactory(ButtonMappingFactory factory)
  {
    VirtualButtonBarRegistry.factory = factory;
  }

  /**
   * False while no factory is set.
   */
  public static boolean hasVirtualButtons()
  {
    ButtonMappingFactory current = factory;
    return (current != null) && current.needsVirtualButtonBar();
  }

  /**
   * A bar for frames of the given unscaled width, or null while no factory is set.
   */
  public static VirtualButtonBar createButtonBar(int width)
  {
    ButtonMappingFactory current = factory;
    return current != null ? new VirtualButtonBar(current.createMapping(width)) : null;
  }
}

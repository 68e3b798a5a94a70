package app.session;

/**
 * Decides whether captured frames get a virtual button bar and builds its button layout.
 */
public interface ButtonMappingFactory
{
  boolean needsVirtualButtonBar();

  ButtonMapping createMapping(int width);
}

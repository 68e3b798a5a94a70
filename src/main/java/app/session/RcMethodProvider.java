package app.session;

import java.util.List;

/**
 * Supplies the screen capture methods (ScreenCaptureController) an application offers.
 */
public interface RcMethodProvider
{
  List getMethods();
}

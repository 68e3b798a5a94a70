package app.session;

/**
 * The settings a grab method is started with (AbstractGrabMethod.supportsSource).
 */
public class CaptureConfig
{
}

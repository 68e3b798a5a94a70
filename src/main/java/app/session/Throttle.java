package app.session;

/**
 * Limits the rate of grabbed frames: after a frame begins, the next one may begin only once the
 * minimum interval has passed. Frames from a virtual display arrive on their own, so they get a
 * shorter interval than pulled screenshots.
 */
public class Throttle
{
  private static final long PULL_INTERVAL_MS = 100L;
  private static final long VIRTUAL_DISPLAY_INTERVAL_MS = 40L;

  private final long interval;
  private long frameStart = 0L;

  public Throttle(boolean virtualDisplay)
  {
    this.interval = virtualDisplay ? VIRTUAL_DISPLAY_INTERVAL_MS : PULL_INTERVAL_MS;
  }

  public synchronized void beginFrame()
  {
    this.frameStart = System.currentTimeMillis();
  }

  /**
   * Called when the frame has been sent. Nothing is held across a frame; the wait counts from the
   * frame's start.
   */
  public synchronized void release()
  {
  }

  /**
   * Waits until the interval since the last frame start has passed.
   */
  public synchronized void awaitNextUpdate() throws InterruptedException
  {
    long remaining = this.frameStart + this.interval - System.currentTimeMillis();
    while (remaining > 0L)
    {
      wait(remaining);
      remaining = this.frameStart + this.interval - System.currentTimeMillis();
    }
  }
}

package app.session;

/**
 * Single-method listener for BandwidthMessage events.
 */
public interface EventListener2 {

    /**
     * @param e The event that is sent to the handler
     */
    public void handle(BandwidthMessage e);
}

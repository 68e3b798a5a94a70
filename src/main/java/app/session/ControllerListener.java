package app.session;

/**
 * Receives the connection-level messages (connection info, reconnect, bandwidth reports) the core
 * pushes for the sessions.
 */
public interface ControllerListener
{
    void onMessage(BandwidthMessage message);
}

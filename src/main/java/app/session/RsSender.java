package app.session;

/**
 * Sends remote support commands of the modules on the session's streams.
 */
public interface RsSender
{
    /**
     * Sends at once.
     */
    void sendCommand(RemoteSupportBCommand cmd, StreamType2 stream);

    /**
     * Sends and waits for the partner's response: a teardown waits until it has arrived.
     */
    void queueCommand(RemoteSupportBCommand cmd, StreamType2 stream);
}

package app.session;

/**
 * Sends TV commands of the modules to the partner.
 */
public interface TvCommandSender
{
    void sendTVCommandNoWait(CommandMessage cmd);

    /**
     * Sends on the session's stream of the given type.
     */
    void sendTVCommand(CommandMessage cmd, StreamType2 stream);
}

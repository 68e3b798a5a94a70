/*
 * Callbacks for a general session: incoming commands, errors and disconnect.
 */
package app.session;

public interface SessionListener {
    void onCommand(CommandMessage commandMessage);

    void onError(SessionResult sessionResult);

    void onDisconnect();
}

/*
 * Callbacks for a remote support session: incoming commands, disconnect and errors.
 */
package app.session;

public interface RemoteSupportListener {
    void onCommand(RemoteSupportBCommand remoteSupportBCommand);

    void onDisconnect();

    void onError(SessionResult sessionResult);
}

package app.session;

/**
 * All sessions must implement this interface.
 */
public interface Session {

    /**
     * The controlling software is saying "start running now".
     */
    void start();

    boolean processEvent(SessionEndReason2 reason);

    void sendInfoCommand();

    AccessControls getInfo();

    RemoteSettings getRemoteSettings();

    SessionInfo getSessionInfo();

    StreamRegistry getStreamRegistry();

    /**
     * SessionController sends the ChangeMode message only when this returns false before start().
     */
    boolean isStarted();
}

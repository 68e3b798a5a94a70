package app.session;

/**
 * Returning null makes SessionController close the controller.
 */
public interface SessionFactory {

    /**
     * Create a Session, based on the given properties.
     *
     * @param properties The properties of the session to create.
     * @param controller The controller of the session
     * @return The created Session, or null
     */
    Session createSession(SessionProperties properties, SessionController controller);
}

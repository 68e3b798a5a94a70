package app.session;

/**
 * Holds the session that ConnectionManager starts and reconnects.
 */
public class SessionHolder {
    Session session;

    Session getSession() {
        return session;
    }
}

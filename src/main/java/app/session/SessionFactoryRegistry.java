/*
 * Static holder for one SessionFactory: createSession delegates to it and returns null while none
 * is set, and a later setFactory replaces the earlier factory.
 */
package app.session;

public class SessionFactoryRegistry {

    private static SessionFactory factory = null;

    public static void setFactory(SessionFactory factory) {
        SessionFactoryRegistry.factory = factory;
    }

    public static Session createSession(SessionProperties properties, SessionController controller) {
        Session session = null;
        if (factory != null) {
            session = factory.createSession(properties, controller);
        }
        return session;
    }


}

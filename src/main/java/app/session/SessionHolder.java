package app.session;

/**
 * Has no fields or methods, so it carries no state.
 */
public class SessionHolder {
}

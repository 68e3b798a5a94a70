package app.session;

/**
 * Enum specifying the steps of the login.
 */
enum LoginStep {
    Start, Challenge, AuthInProgress, Done
}

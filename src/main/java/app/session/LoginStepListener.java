package app.session;

/**
 * Login handlers that wait for the user's confirmation of a connection.
 */
public interface LoginStepListener {
    public void onUserConfirmation(ConfirmationResult decision);

    public void setCallback(ConnectionListener a_Callback);

    public void cancel();
}

/*
 * Adds login handshake tracking to SessionStateTracker. onSessionAdded hooks the handshake to a
 * QuickSupportLoginStateListener, which updates loginState and the tracked connection state;
 * onSessionRemoved unhooks it and marks login finished. setCallback attaches the authentication
 * listener together with the base connection callback, and detachCallback drops both, always under
 * callbackLock. confirmConnection forwards the user's accept or reject to the current handshake.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

public final class QuickSupportLoginController extends SessionStateTracker
{

    public void setCallback(ConnectionStateListener connectionCallback, AuthenticationStateListener loginCallback)
    {

        attachCallback(connectionCallback);

        synchronized(callbackLock)
        {

            this.callback = loginCallback;

        }

    }

    @Override
    public void detachCallback()
    {

        super.detachCallback();

        synchronized(callbackLock)
        {

            callback = null;

        }

    }

    /**
     * Returns the last known login state, so a newly attached listener can start from it.
     */
    public AuthenticationState computeInitialState()
    {

        return loginState;

    }

    // User rejects or accepts the incoming session
    public void confirmConnection(ConfirmationResult result)
    {

        if(loginSession != null)
        {

            loginSession.onUserConfirmation(result);

        }
        else
        {

            Logging.error("QSLoginController", "Confirm incoming connection: No active login.");

        }

    }

    /**
     * Protected so QuickSupportLoginStateListener in this package can update the state and reach
     * the listener under callbackLock.
     */
    protected AuthenticationState loginState = AuthenticationState.Undefined;

    protected AuthenticationStateListener callback;

    protected final Object callbackLock = new Object();

    private LoginStepListener loginSession;

    private final ConnectionListener loginListener = new QuickSupportLoginStateListener(this);

    @Override
    public void onSessionAdded(LoginStepListener handshakeStep)
    {

        loginSession = handshakeStep;
        loginSession.setCallback(loginListener);

    }

    @Override
    public void onSessionRemoved(LoginStepListener handshakeStep)
    {

        // Clears the handshake first, so a later confirmConnection only logs an error.
        loginSession = null;

        handshakeStep.setCallback((ConnectionListener)null);

        loginState = AuthenticationState.Finished;

        synchronized (callbackLock)
        {

            if(callback != null)
            {

                callback.onStateChanged(loginState);

            }

        }

    }

}

/*
 * Feeds handshake events into a QuickSupportLoginController. Connect sets loginState to
 * ConfirmationRequested and moves the tracker to WaitForAuthentication, and disconnect sets
 * Finished. Either way the authentication listener, if attached, is informed while holding
 * callbackLock, so detachCallback cannot clear it between the null check and the call. Unlike
 * ControllerLoginListener, nothing happens when no listener is attached.
 */
package app.session;

class QuickSupportLoginStateListener implements ConnectionListener
    {

        final QuickSupportLoginController controller;

        QuickSupportLoginStateListener(QuickSupportLoginController ouroboros)
        {

            controller = ouroboros;

        }

        @Override
        public void onConnected(LoginStepListener handshakeStep)
        {

            controller.loginState = AuthenticationState.ConfirmationRequested;

            synchronized (controller.callbackLock)
            {

                controller.updateState(ConnectionState3.WaitForAuthentication);

                if(controller.callback != null)
                {

                    controller.callback.onStateChanged(controller.loginState);

                }

            }

        }

        @Override
        public void onDisconnected(LoginStepListener handshakeStep)
        {

            controller.loginState = AuthenticationState.Finished;

            synchronized (controller.callbackLock)
            {

                if(controller.callback != null)
                {

                    controller.callback.onStateChanged(controller.loginState);

                }

            }

        }

    }

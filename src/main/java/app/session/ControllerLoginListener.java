/*
 * Relays login handshake progress for the instant support controller. On connect it marks
 * confirmation as requested, moves the connection state to WaitForAuthentication and informs the
 * attached authentication listener or, when none is attached, posts a notification. On disconnect
 * it marks login finished and informs the listener if one is present. Every read of the listener
 * happens under the controller's callbackLock.
 */
package app.session;

class ControllerLoginListener implements ConnectionListener
    {

        final InstantSupportController controller;

        ControllerLoginListener(InstantSupportController ouroboros)
        {

            controller = ouroboros;

        }

        @Override
        public void onConnected(LoginStepListener handshakeStep)
        {

            // loginState is set before the notification is built, because buildNotification reads
            // it to choose the high-priority confirmation variant.
            controller.loginState = AuthenticationState.ConfirmationRequested;

            synchronized (controller.callbackLock)
            {

                controller.updateConnectionState(ConnectionState3.WaitForAuthentication);

                if (controller.callback != null)
                {

                    controller.callback.onStateChanged(controller.loginState);

                }
                else
                {

                    // Notification id 1 is used when no UI listener can show the confirmation
                    // prompt.
                    NotificationHelper.showNotification(controller.buildNotification(controller.appContext), 1);

                }

            }

        }

        @Override
        public void onDisconnected(LoginStepListener handshakeStep)
        {

            controller.loginState = AuthenticationState.Finished;

            synchronized (controller.callbackLock)
            {

                if (controller.callback != null)
                {

                    controller.callback.onStateChanged(controller.loginState);

                }

            }

        }


    }

/*
 * Translates event hub events into calls on the instant support controller. Session connection
 * status codes become connection states, keep-alive changes go to handleOnlineState, and removal
 * of the app task stops the session. Each payload is read from EventData with the key matching its
 * event type.
 */
package app.session;

class SessionEventListener implements EventListener
    {

        final InstantSupportController controller;

        SessionEventListener(InstantSupportController ouroboros)
        {

            controller = ouroboros;

        }

        @Override
        public void onEvent(EventType eventType, EventData eventData)
        {

            if(eventType == EventType.EVENT_SESSION_CONNECTION_STATE_UPDATE)
            {

                // The payload must be a non-null SessionStatusCode; switching on a null enum
                // throws NullPointerException.
                final SessionStatusCode statusCode = (SessionStatusCode) eventData.get(EventKey.EP_SESSION_CONNECTION_STATE);

                // Only three codes are mapped; any other code is ignored.
                switch (statusCode)
                {

                    case ACTION_START_SESSION_CONTROLLER:
                        controller.updateConnectionState(ConnectionState3.IncomingConnection);
                        break;
                    case ERROR_AUTHENTICATION_DENIED:
                        controller.updateConnectionState(ConnectionState3.AuthRejected);
                        break;
                    case ACTION_CLOSE_SESSION_CONTROLLER:
                        // A closed session controller returns to Waiting for the next connection
                        // when online, and to Disconnected otherwise.
                        if (NetworkService.isOnline())
                        {

                            controller.updateConnectionState(ConnectionState3.Waiting);

                        }
                        else
                        {

                            controller.updateConnectionState(ConnectionState3.Disconnected);

                        }

                        break;
                }

            }
            else if(eventType == EventType.EVENT_KEEP_ALIVE_STATE_CHANGED)
            {

                final KeepAliveState onlineState = (KeepAliveState) eventData.get(EventKey.EP_ONLINE_STATE);

                controller.handleOnlineState(onlineState);

            }
            else if(eventType == EventType.EVENT_APP_TASK_REMOVED)
            {

                // Stopping unregisters the provider and releases the singleton when the app's task
                // is removed.
                controller.stop();

            }

        }

    }

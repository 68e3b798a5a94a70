/*
 * Carries one connection-state change to a listener captured when the task is submitted, so it can
 * run later on an executor. A null listener makes the task do nothing.
 */
package app.session;

class LoginStateNotifier implements Runnable
    {

        final InstantSupportController controller;
        /**
         * Can be 'null'
         */
        final ConnectionStateListener listener;

        final ConnectionState3 state;

        LoginStateNotifier(InstantSupportController ouroboros, ConnectionStateListener listener, ConnectionState3 newState)
        {

            controller = ouroboros;

            this.listener = listener;
            state = newState;

        }

        @Override
        public void run()
        {

            if(listener != null)
            {

                listener.onStateChanged(state);

            }

        }

    }

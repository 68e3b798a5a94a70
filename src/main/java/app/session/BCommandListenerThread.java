/*
 * Is the listener loop for BCommandHandler: it receives commands from the owner's socket adapter
 * and routes each one by type to the matching consumer, wrapped in a message object. The loop runs
 * until the thread is interrupted or the owner's running flag is false. When receive returns
 * nothing and the socket is closing, both consumers are told of the disconnect if stop has not
 * already cleared the flag, and the thread then clears the flag itself so the loop ends.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.bcommands.BCommand;

class BCommandListenerThread extends Thread {
    final BCommandHandler owner;

    BCommandListenerThread(BCommandHandler handler, String name) {
        super(name);
        this.owner = handler;
    }

    /**
     * Each consumer is read once into a local, so a concurrent setter cannot swap it between the
     * null check and the call. A consumer may release the wrapper itself; otherwise the finally
     * block releases it after onCommand returns or throws.
     */
    private void dispatchCommand(BCommand bCommand) {
        switch (bCommand.getType()) {
            case TVCommand:
                SessionListener tvConsumer = this.owner.tvCommandConsumer;
                // With no consumer set, the command is dropped with a warning and never wrapped.
                if (tvConsumer == null) {
                    Logging.warning("BCommandHandler", "No consumer while receiving TVCommand");
                    return;
                }
                CommandMessage tvCommandMsg = new CommandMessage(bCommand);
                try {
                    tvConsumer.onCommand(tvCommandMsg);
                } finally {
                    if (!tvCommandMsg.isReleased()) {
                        tvCommandMsg.release();
                    }
                }
                return;
            case RemoteSupport:
                RemoteSupportListener rsConsumer = this.owner.rsCommandConsumer;
                if (rsConsumer == null) {
                    Logging.warning("BCommandHandler", "No consumer while receiving RSCommand");
                    return;
                }
                RemoteSupportBCommand rsCommandMsg = new RemoteSupportBCommand(bCommand);
                try {
                    rsConsumer.onCommand(rsCommandMsg);
                } finally {
                    if (!rsCommandMsg.isReleased()) {
                        rsCommandMsg.release();
                    }
                }
                return;
            // Any other type has no wrapper to release it, so it is logged and released here.
            default:
                Logging.error("BCommandHandler", "Received unexpected command " + bCommand.toString());
                bCommand.release();
        }
    }

    /**
     * Each consumer is read once and notified only if it is set, so both, one or neither get the
     * Disconnected error.
     */
    private void notifyDisconnected() {
        SessionListener tvConsumer = this.owner.tvCommandConsumer;
        if (tvConsumer != null) {
            tvConsumer.onError(SessionResult.Disconnected);
        }
        RemoteSupportListener rsConsumer = this.owner.rsCommandConsumer;
        if (rsConsumer != null) {
            rsConsumer.onError(SessionResult.Disconnected);
        }
    }

    @Override
    public void run() {
        Logging.debug("BCommandHandler", "Started listening.");
        // The flag is checked on every pass, so a stop from another thread ends the loop once the
        // current receive returns.
        while (!isInterrupted() && this.owner.running.get()) {
            BCommand bc = this.owner.socketAdapter.receive();
            // A null receive means either that the socket is closing, which ends listening, or an
            // unexpected state, which is only logged before looping again.
            if (bc != null) {
                dispatchCommand(bc);
            } else if (this.owner.socketAdapter.isClosing()) {
                boolean running = this.owner.running.get();
                Logging.debug("BCommandHandler", "Socket is closing. Listening is " + running);
                // running is still true only if stop has not flipped it, so the close did not come
                // from stop, and the consumers learn of the disconnect.
                if (running) {
                    notifyDisconnected();
                }
                // Clears the flag so the loop exits after this pass. A later stop then finds the
                // flag false and neither closes nor joins.
                if (this.owner.running.getAndSet(false)) {
                    Logging.error("BCommandHandler", "Thread is still listening after socket closing!");
                }
            } else {
                Logging.error("BCommandHandler", "m_ListenerThread: Should never happen!!");
            }
        }
        Logging.debug("BCommandHandler", "Stopped listening.");
    }
}

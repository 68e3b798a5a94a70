/*
 * Runs a background thread that reads commands from a pseudo-socket and hands each one to one of
 * two registered consumers, chosen by command kind. Outgoing commands go straight out through the
 * same socket adapter. The listener thread reads the running flag, the adapter and both consumer
 * fields directly from this object, which is why the consumers are volatile. The thread object is
 * created along with the handler and a Java Thread can be started only once, so a handler can
 * start listening at most once.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.bcommands.BCommand;
import com.ixnevan.teamviewerlib.network.PseudoSocketAdapter;

import java.util.concurrent.atomic.AtomicBoolean;

public class BCommandHandler {
    private final Thread listenerThread = new BCommandListenerThread(this, "BCommandHandler");
    final AtomicBoolean running = new AtomicBoolean(false);
    volatile RemoteSupportListener rsCommandConsumer;
    final PseudoSocketAdapter socketAdapter;
    volatile SessionListener tvCommandConsumer;

    public BCommandHandler(int socketType) {
        this.socketAdapter = new PseudoSocketAdapter(socketType);
    }

    public void stop() {
        // Only the call that flips running from true to false closes the socket and joins the
        // thread, so repeated or concurrent stop calls do nothing.
        if (this.running.compareAndSet(true, false)) {
            this.socketAdapter.close();
            stopListenerThread();
        }
    }

    /**
     * The command is released once send returns, whatever the result, so callers must not touch it
     * after this call.
     */
    public boolean sendCommand(BCommand bCommand) {
        boolean result = this.socketAdapter.send(bCommand);
        bCommand.release();
        return result;
    }

    /**
     * When a different consumer replaces a non-null one, the old consumer is first told it is
     * disconnected. Passing null also notifies the old one and leaves TVCommand messages without a
     * consumer. Setting the same consumer again notifies no one.
     */
    public void setTvCommandConsumer(SessionListener consumer) {
        SessionListener prev = this.tvCommandConsumer;
        if (prev != null && prev != consumer) {
            prev.onDisconnect();
        }
        this.tvCommandConsumer = consumer;
    }

    /**
     * Uses the same replacement rule as setTvCommandConsumer, applied to the remote-support
     * consumer.
     */
    public void setRsCommandConsumer(RemoteSupportListener consumer) {
        RemoteSupportListener prev = this.rsCommandConsumer;
        if (prev != null && prev != consumer) {
            prev.onDisconnect();
        }
        this.rsCommandConsumer = consumer;
    }

    public void start() {
        if (this.running.compareAndSet(false, true)) {
            this.listenerThread.start();
        } else {
            Logging.error("BCommandHandler", "Cannot start listening, already running.");
        }
    }

    private void stopListenerThread() {
        // If stop is reached from the listener thread itself, the join is skipped, because a
        // thread that joins itself waits forever.
        if (!Thread.currentThread().equals(this.listenerThread)) {
            try {
                this.listenerThread.interrupt();
                this.listenerThread.join();
                Logging.info("BCommandHandler", "listener thread stopped");
            } catch (InterruptedException e) {
                Logging.error("BCommandHandler", "Interrupted while stopping listener: " + e.getMessage());
            }
        }
    }
}

/*
 * Runnable that retries a connection. When run, it fetches the current session info from the
 * manager's command listener and passes it, with the stored index and count, to handleReconnect.
 */
package app.session;

class ReconnectTask implements Runnable {
    final int count;
    final int index;
    final ConnectionManager manager;

    ReconnectTask(ConnectionManager manager, int index, int count) {
        this.manager = manager;
        this.index = index;
        this.count = count;
    }

    @Override
    public void run() {
        this.manager.handleReconnect(this.manager.commandListener.getSessionInfo(), null, this.index, this.count);
    }
}

package app.session;

/**
 * Starts a new connection for the current session when run.
 */
class StartConnectionRunnable implements Runnable {
    final ConnectionManager m_ConnectionManager;

    StartConnectionRunnable(ConnectionManager connectionManager) {
        m_ConnectionManager = connectionManager;
    }

    @Override
    public void run() {
        m_ConnectionManager.startConnection(m_ConnectionManager.sessionHolder.getSession(), null,
                -1, 0);
    }
}

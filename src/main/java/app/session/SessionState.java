package app.session;

/**
 * The steps of an incoming remote support session, in the order they are passed: setup (request,
 * discovery, setup complete), run, teardownpending (waiting for outstanding responses), teardown
 * and ended. undefined stands for no session.
 */
public enum SessionState
{
    undefined,
    setup,
    run,
    teardownpending,
    teardown,
    ended
}

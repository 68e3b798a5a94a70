package app.session;

/**
 * Who or what started the teardown of a session: the local side, the partner, the network (lost
 * connection or setup not finished in time) or a timeout while waiting for responses.
 */
public enum SessionEndReason
{
    undefined,
    local,
    partner,
    network,
    timeout
}

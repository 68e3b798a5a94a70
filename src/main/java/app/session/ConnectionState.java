package app.session;

/**
 * How a connection of the connection history ended up.
 */
public enum ConnectionState
{
    Unknown,
    Ended
}

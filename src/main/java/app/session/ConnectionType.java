package app.session;

/**
 * The kind of connection an entry of the connection history records.
 */
public enum ConnectionType
{
    Unknown
}

package app.session;

/**
 * Extra data that comes with a connection event, e.g. the router's message (ErrorInfo).
 */
public class ConnectionEventData
{
}

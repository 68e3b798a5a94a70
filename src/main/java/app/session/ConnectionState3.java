package app.session;

/**
 * The connection state shown on the QuickSupport and instant-support screens. Waiting means
 * "ready": online and waiting for an incoming connection.
 */
public enum ConnectionState3
{
  Undefined,
  Disconnected,
  Connecting,
  Waiting,
  IncomingConnection,
  WaitForAuthentication,
  AuthRejected,
  Running,
  Error,
  ISSessionClosed,
  ISSessionExpired,
  ISSessionUnknown
}

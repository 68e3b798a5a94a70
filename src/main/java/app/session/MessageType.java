package app.session;

/**
 * How a chat entry is shown: a message from the partner, one sent from here, a system notice
 * (session and transfer events, with an icon) or a small system line.
 */
public enum MessageType {
   Incoming,
   Outgoing,
   System,
   SystemMinor;
}

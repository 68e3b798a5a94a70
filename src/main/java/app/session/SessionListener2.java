/*
 * Callbacks for sessions added or removed, given a LoginStepListener, and participants added or
 * removed, given a Session.
 */
package app.session;

public abstract interface SessionListener2 {
  public abstract void onSessionAdded(LoginStepListener listener);

  public abstract void onParticipantAdded(Session session);

  public abstract void onSessionRemoved(LoginStepListener listener);

  public abstract void onParticipantRemoved(Session session);
}

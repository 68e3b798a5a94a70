package app.session;

import com.ixnevan.teamviewerlib.swig.tvhelper.ParticipantIdentifier;

/**
 * Addressee of a command: the partner of the current session. The callers spell it Default,
 * DEFAULT or SESSION1; all three are the same target.
 */
public final class SessionTarget {
   public static final SessionTarget Default = new SessionTarget();
   public static final SessionTarget DEFAULT = Default;
   public static final SessionTarget SESSION1 = Default;

   /**
    * The partner's participant id, set from its info in meeting mode; null until then.
    */
   public static ParticipantIdentifier participantIdentifier = null;

   private SessionTarget() {
   }
}

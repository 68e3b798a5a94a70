/*
 * Assigns byte tags 1 to 6 to the session-logging parameters of the TVConsole message, and getCode
 * returns a field's tag.
 */
package app.session;

/**
 * Parameters of the TVConsole control message (session logging).
 */
public enum TvConsoleField implements ByteCodeValue {
   AccountID(1),
   CompanyID(2),
   SessionType(3),
   ParticipantSessionGuid(4),
   CurrentUsername(5),
   PartnerBuddyName(6);

   private final byte code;

   TvConsoleField(int code) {
      this.code = (byte)code;
   }

   @Override
   public final byte getCode() {
      return this.code;
   }
}

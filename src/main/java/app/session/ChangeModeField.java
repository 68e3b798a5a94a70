/*
 * Each constant gives the one-byte tag that identifies its parameter inside a ChangeMode message,
 * read back through getCode.
 */
package app.session;

/**
 * Parameters of the ChangeMode control message.
 */
public enum ChangeModeField implements ByteCodeValue {
   ConnectionMode(1),
   RemoteLicense(2),
   UsedLicense(3),
   IsDirectLANConnection(4),
   TimeOutSecs(5),
   AllowToInteract(6),
   LocalGUID(7),
   CanMeetingCommands(8),
   RemoteOSType(9),
   OwnParticipantName(10);

   private final byte code;

   ChangeModeField(int code) {
      // Codes 1 to 10 fit a byte unchanged.
      this.code = (byte)code;
   }

   @Override
   public final byte getCode() {
      return this.code;
   }
}

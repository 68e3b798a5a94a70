/*
 * Packet header fields with codes counting down from 255; the byte cast wraps codes above 127, so
 * getCode returns -1 for CommandNumber and -2 for CommandClass.
 */
package app.session;

public enum PacketHeaderField implements ByteCodeValue {
   CommandEmpty(0),
   CommandNumber(255),
   CommandClass(254),
   InterProcessDestination(253),
   TeamViewerSessionID(252),
   Priority(251),
   ResponseToCommandNr(250),
   EncryptionLevel(249),
   SenderParticipantID(248),
   IPCParams(247),
   StreamID(246),
   InterProcessSource(243),
   WindowsSessionID(242),
   AcknowlegeDesired(241),
   ForceDefaultBehaviour(240);

   private final byte code;

   PacketHeaderField(int code) {
      this.code = (byte)code;
   }

   @Override
   public final byte getCode() {
      return this.code;
   }
}

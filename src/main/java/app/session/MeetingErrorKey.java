/*
 * Byte tag of the error parameter; the constructor narrows the int code to a byte.
 */
package app.session;

/**
 * Parameter of MeetingRemoveParticipant.
 */
public enum MeetingErrorKey implements ByteCodeValue {
   Error(1);

   private final byte code;

   MeetingErrorKey(int code) {
      this.code = (byte)code;
   }

   @Override
   public final byte getCode() {
      return this.code;
   }
}

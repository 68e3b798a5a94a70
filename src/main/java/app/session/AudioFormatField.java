/*
 * Lists audio format fields with byte codes 1 to 5, exposed through ByteCodeValue.
 */
package app.session;

public enum AudioFormatField implements ByteCodeValue {
   Codec(1),
   FrameSize(2),
   Channels(3),
   SampleRate(4),
   FramesPerPacket(5);

   private final byte code;

   AudioFormatField(int code) {
      this.code = (byte)code;
   }

   @Override
   public final byte getCode() {
      return this.code;
   }
}

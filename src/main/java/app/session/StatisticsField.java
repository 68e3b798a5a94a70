package app.session;

/**
 * Parameter of the Statistics control message.
 */
public enum StatisticsField implements ByteCodeValue {
   SendInfo(1);

   private final byte code;

   StatisticsField(int code) {
      this.code = (byte)code;
   }

   @Override
   public final byte getCode() {
      return this.code;
   }
}

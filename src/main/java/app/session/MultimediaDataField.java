/*
 * Single multimedia data field, TVCmdMMData_data, with byte code 1.
 */
package app.session;

public enum MultimediaDataField implements ByteCodeValue {
   TVCmdMMData_data(1);

   private final byte code;

   MultimediaDataField(int code) {
      this.code = (byte)code;
   }

   @Override
   public final byte getCode() {
      return this.code;
   }
}

/*
 * Gives the reason parameter of the teardown command its byte tag 1, which getCode returns.
 */
package app.session;

/**
 * Parameter of RSCmdSessionTeardown.
 */
public enum TeardownField implements ByteCodeValue {
   Reason(1);

   private final byte code;

   TeardownField(int code) {
      this.code = (byte)code;
   }

   @Override
   public final byte getCode() {
      return this.code;
   }
}

/*
 * Gives the reason parameter of the teardown response its byte tag 1, which getCode returns.
 */
package app.session;

/**
 * Parameter of RSCmdSessionTeardownResponse.
 */
public enum TeardownResponseField implements ByteCodeValue {
   Reason(1);

   private final byte code;

   TeardownResponseField(int code) {
      this.code = (byte)code;
   }

   @Override
   public final byte getCode() {
      return this.code;
   }
}

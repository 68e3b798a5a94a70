/*
 * Gives the module-type list of the unsubscribe response its byte tag 1, and getCode returns that
 * tag.
 */
package app.session;

/**
 * Parameter of RSCmdUnsubscribeModulesResponse (int list).
 */
public enum UnsubscribeResponseParameter implements ByteCodeValue {
   ModuleTypes(1);

   private final byte code;

   UnsubscribeResponseParameter(int code) {
      this.code = (byte)code;
   }

   @Override
   public final byte getCode() {
      return this.code;
   }
}

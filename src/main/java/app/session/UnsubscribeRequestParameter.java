/*
 * Gives the module-type list of the unsubscribe request its byte tag 1, and getCode returns that
 * tag.
 */
package app.session;

/**
 * Parameter of RSCmdUnsubscribeModules (int list).
 */
public enum UnsubscribeRequestParameter implements ByteCodeValue {
   ModuleTypes(1);

   private final byte code;

   UnsubscribeRequestParameter(int code) {
      this.code = (byte)code;
   }

   @Override
   public final byte getCode() {
      return this.code;
   }
}

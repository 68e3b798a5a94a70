/*
 * Gives the one parameter of the confirm-subscribe request its byte tag, which getCode returns.
 */
package app.session;

/**
 * Parameter of RSCmdSubscribeModulesConfirmed (int list).
 */
public enum SubscribeConfirmRequestParameter implements ByteCodeValue {
   ModuleTypes(1);

   private final byte code;

   SubscribeConfirmRequestParameter(int code) {
      // Narrowing to byte keeps the low eight bits, so code 1 stays 1.
      this.code = (byte)code;
   }

   @Override
   public final byte getCode() {
      return this.code;
   }
}

/*
 * Maps the three parameters of the confirm-subscribe response to byte tags 1 to 3, which getCode
 * hands out.
 */
package app.session;

/**
 * Parameters of RSCmdSubscribeModulesConfirmedResponse (int lists).
 */
public enum SubscribeConfirmResponseParameter implements ByteCodeValue {
   ModuleTypes(1),
   ModuleStates(2),
   ErrorCode(3);

   private final byte code;

   SubscribeConfirmResponseParameter(int code) {
      // The cast keeps the low eight bits, so codes 1 to 3 are unchanged.
      this.code = (byte)code;
   }

   @Override
   public final byte getCode() {
      return this.code;
   }
}

/*
 * Maps the three parameters of the subscribe response to byte tags 1 to 3, which getCode hands
 * out.
 */
package app.session;

/**
 * Parameters of RSCmdSubscribeModulesResponse (int and long lists).
 */
public enum SubscribeResponseParameter implements ByteCodeValue {
   ModuleTypes(1),
   ModuleFeatureFlags(2),
   ModuleRunStates(3);

   private final byte code;

   SubscribeResponseParameter(int code) {
      // The cast keeps the low eight bits, so codes 1 to 3 are unchanged.
      this.code = (byte)code;
   }

   @Override
   public final byte getCode() {
      return this.code;
   }
}

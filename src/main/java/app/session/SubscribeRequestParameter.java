package app.session;

/**
 * Parameters of RSCmdSubscribeModules (int and long lists).
 */
public enum SubscribeRequestParameter implements ByteCodeValue {
   ModuleTypes(1),
   ModuleFeatureFlags(2);

   private final byte code;

   SubscribeRequestParameter(int code) {
      this.code = (byte)code;
   }

   @Override
   public final byte getCode() {
      return this.code;
   }
}

/*
 * Each constant pairs a login authentication parameter with the one-byte tag under which it is
 * read or written, returned by getCode.
 */
package app.session;

/**
 * Parameters of TVCmdAuthenticate during login.
 */
public enum CommandField implements ByteCodeValue {
   IncomingDenied(1),
   BlockDuration(2),
   Authenticated(3),
   Challenge(4),
   Retries(5),
   RetryReason(6),
   StartSRPAuth(7),
   StartSRPAuth_Identifier(8),
   Response(9),
   ControlPassword(10),
   SelectedAuthenticationMethod(11),
   Abort(12),
   WinLoginAllowed(13),
   SupportedAuthenticationMethods(14);

   private final byte code;

   CommandField(int code) {
      // Codes 1 to 14 survive the byte cast unchanged.
      this.code = (byte)code;
   }

   @Override
   public final byte getCode() {
      return this.code;
   }
}

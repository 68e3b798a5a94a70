/*
 * Multimedia adjustment fields with byte codes 1 to 9, each exposed through getCode; codes are set
 * explicitly, so reordering constants leaves them unchanged.
 */
package app.session;

public enum MultimediaAdjustField implements ByteCodeValue {
   TVCmdMMAdjustVideoAllowed(1),
   TVCmdMMAdjustVideoActive(2),
   TVCmdMMAdjustLimitResolutionX(3),
   TVCmdMMAdjustLimitResolutionY(4),
   TVCmdMMAdjustDisplayedResolutionX(5),
   TVCmdMMAdjustDisplayedResolutionY(6),
   TVCmdMMAdjustLimitFramerate(7),
   TVCmdMMAdjustForceKeyframe(8),
   TVCmdMMAdjustAudioActive(9);

   private final byte code;

   MultimediaAdjustField(int code) {
      this.code = (byte)code;
   }

   @Override
   public final byte getCode() {
      return this.code;
   }
}

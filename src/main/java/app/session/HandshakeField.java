/*
 * Enumerates handshake fields with byte codes 1 to 23 returned by getCode; LegacyAccountName, code
 * 4, is deprecated but still present, and since codes are set explicitly, reordering constants
 * does not change them.
 */
package app.session;

public enum HandshakeField implements ByteCodeValue {
   Version(1),
   ConnType(2),
   Lang(3),
   @Deprecated LegacyAccountName(4),
   MeetingUsername(5),
   PresentationLocked(6),
   PartnerDynGateID(7),
   AC_AllowPresentations(8),
   CanMeetingCommands(9),
   BuddyAccountID(10),
   MeetingCompatibilityFlags(11),
   LicenseFeatures(12),
   CanVideoChatMode(13),
   ServerConnType(14),
   OSType(15),
   OSVersion(16),
   PreferredConnectionMode(17),
   DisplayName(18),
   SendStatistics(19),
   CanSendFileMode(20),
   WantSendFileMode(21),
   ConfirmAutoSessionRecording(22),
   RSFeatureFlags(23);

   private final byte code;

   HandshakeField(int code) {
      this.code = (byte)code;
   }

   @Override
   public final byte getCode() {
      return this.code;
   }
}

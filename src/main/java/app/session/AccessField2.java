/*
 * Enumerates access-control fields, each carrying a one-byte code from 0 to 9 that getCode returns
 * through ByteCodeValue.
 */
package app.session;

public enum AccessField2 implements ByteCodeValue {
   AccessControlType(0),
   FileTransferAccess(1),
   RemoteControlAccess(2),
   DisableRemoteInput(3),
   ChangeDirAllowed(4),
   ControlRemoteTV(5),
   AllowVPN(6),
   AllowPartnerViewDesktop(7),
   ShareMyFiles(8),
   ShareFilesWithMe(9);

   private final byte code;

   AccessField2(int code) {
      this.code = (byte)code;
   }

   @Override
   public final byte getCode() {
      return this.code;
   }
}

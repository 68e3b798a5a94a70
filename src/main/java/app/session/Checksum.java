package app.session;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

/**
 * CRC-32 of a file's leading bytes, used to check that a transfer can be resumed. The value is the
 * CRC as a signed 32-bit int widened to long, so it equals the int sent in the CRC field.
 */
public final class Checksum {
   private Checksum() {
   }

   /**
    * Checksum of the first length bytes of the file (fewer if the file is shorter).
    */
   public static long compute(String path, long length) throws IOException {
      CRC32 crc = new CRC32();
      InputStream in = new FileInputStream(path);
      try {
         byte[] buffer = new byte[81920];
         long left = length;
         while(left > 0) {
            int read = in.read(buffer, 0, (int)Math.min(buffer.length, left));
            if(read < 0) {
               break;
            }
            crc.update(buffer, 0, read);
            left -= read;
         }
      } finally {
         in.close();
      }
      return (int)crc.getValue();
   }

   /**
    * Checksum of the whole file.
    */
   public static long calculateCrc(String path) throws IOException {
      return compute(path, new java.io.File(path).length());
   }
}

package app.session;

import android.content.Context;

import java.io.File;

/**
 * The app's directories on every shared storage volume (primary first). Entries may be null for a
 * volume that is not available.
 */
public final class ExternalStorage {
   private ExternalStorage() {
   }

   public static File[] getDirectories(Context context, String type) {
      return context.getExternalFilesDirs(type);
   }
}

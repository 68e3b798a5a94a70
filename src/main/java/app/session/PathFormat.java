/*
 * Holds separator strings for one path style, shared through a singleton that starts as Windows.
 * setPlatform switches the style for every user of getInstance, since all of them share the same
 * instance.
 */
package app.session;

public class PathFormat {
   private static PathFormat instance;
   private String separator;
   private String uncPrefix;
   private String escapedSeparator;
   private String driveRegex;
   private String driveRoot;
   private String driveSeparator;
   private PlatformType platform;

   private PathFormat(PlatformType platformType) {
      this.platform = platformType;
      this.applyPlatform();
   }

   public static PathFormat getInstance() {
      if(instance == null) {
         instance = new PathFormat(PlatformType.Windows);
      }

      return instance;
   }

   /**
    * Windows uses a single backslash as separator, with a doubled form for escapedSeparator. Its
    * driveRegex matches the literal ":\" after a drive letter. Mac uses "/" and an empty drive
    * separator.
    */
   private void applyPlatform() {
      if(this.platform == PlatformType.Windows) {
         this.separator = "\\";
         this.escapedSeparator = "\\\\";
         this.driveRegex = "\\:\\\\";
         this.driveRoot = ":\\";
         this.driveSeparator = ":";
         this.uncPrefix = "\\\\";
      } else if(this.platform == PlatformType.Mac) {
         this.separator = "/";
         this.escapedSeparator = "/";
         this.driveRegex = "";
         this.driveRoot = "/";
         this.driveSeparator = "";
      }

   }

   public String getSeparator() {
      return this.separator;
   }

   public String toPlatformPath(String path) {
      // Only the Mac style converts backslashes, so "dir\f" becomes "dir/f"; under Windows, paths
      // are returned unchanged.
      if(this.platform == PlatformType.Mac) {
         path = path.replace("\\", "/");
      }

      return path;
   }

   public void setPlatform(PlatformType platformType) {
      this.platform = platformType;
      this.applyPlatform();
   }
}

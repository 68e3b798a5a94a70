/*
 * Fixed set of connection flags combining a mode and an exclusive bit; isPrimary is true when mode
 * is 1, so for both ON and ON_EXCLUSIVE.
 */
package app.session;

public class ConnectionFlag {
   public static final ConnectionFlag NONE = new ConnectionFlag(0, false);
   public static final ConnectionFlag ON = new ConnectionFlag(1, false);
   public static final ConnectionFlag ON_EXCLUSIVE = new ConnectionFlag(1, true);
   public final boolean exclusive;
   public final int mode;

   private ConnectionFlag(int mode, boolean exclusive) {
      this.mode = mode;
      this.exclusive = exclusive;
   }

   public final boolean isPrimary() {
      return this.mode == 1;
   }
}

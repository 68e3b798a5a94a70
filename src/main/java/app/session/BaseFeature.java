/*
 * Features report unsupported unless a subclass overrides isSupported to return true.
 */
package app.session;

public abstract class BaseFeature {
   public boolean isSupported() {
      return false;
   }
}

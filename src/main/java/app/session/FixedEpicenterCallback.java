/*
 * Gives every transition the same epicenter rectangle passed at construction. It returns that
 * exact Rect object, including null if none was given.
 */
package app.session;

import android.graphics.Rect;
import android.transition.Transition;

final class FixedEpicenterCallback extends Transition.EpicenterCallback {
   final Rect epicenterRect;

   FixedEpicenterCallback(Rect rect) {
      super();
      this.epicenterRect = rect;
   }

   @Override
   public Rect onGetEpicenter(Transition transition) {
      return this.epicenterRect;
   }
}

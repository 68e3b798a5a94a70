/*
 * Supplies a transition epicenter from the on-screen bounds of a shared view. The bounds are
 * computed on the first request made after that view is set, then reused.
 */
package app.session;

import android.graphics.Rect;
import android.transition.Transition;

final class LazyEpicenterCallback extends Transition.EpicenterCallback {
   private Rect cachedEpicenter;
   final TransitionState state;

   LazyEpicenterCallback(TransitionState state) {
      super();
      this.state = state;
   }

   @Override
   public Rect onGetEpicenter(Transition transition) {
      // Returns null until state.sharedView is set. Once a value is cached, later changes to that
      // view are ignored.
      if(cachedEpicenter == null && state.sharedView != null) {
         this.cachedEpicenter = TransitionHelper.getBoundsOnScreen(state.sharedView);
      }

      return cachedEpicenter;
   }
}

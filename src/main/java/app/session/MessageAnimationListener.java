package app.session;

import android.view.View;
import android.view.animation.Animation;

/**
 * Watches the show animation of a new chat row and drops it from the row once it has ended.
 */
class MessageAnimationListener implements Animation.AnimationListener {
   final View view;

   MessageAnimationListener(View view) {
      this.view = view;
   }

   @Override
   public void onAnimationStart(Animation animation) {
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      this.view.clearAnimation();
   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }
}

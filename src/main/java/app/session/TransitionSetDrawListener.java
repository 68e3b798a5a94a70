/*
 * One-shot pre-draw hook that undoes temporary transition setup. It detaches itself, strips the
 * given views from up to three transitions, puts saved transition names back on their views, and
 * lifts exclusions on one transition. Each view list belongs to its transition, and a null
 * transition skips its list.
 */
package app.session;

import android.transition.Transition;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

final class TransitionSetDrawListener implements ViewTreeObserver.OnPreDrawListener {
   final View sceneRoot;
   final Transition enterTransition;
   final ArrayList enterViews;
   final Transition exitTransition;
   final ArrayList exitViews;
   final Transition overlayTransition;
   final ArrayList overlayViews;
   final Map nameOverrides;
   final ArrayList excludedViews;
   final Transition excludeTransition;
   final View excludedRoot;

   TransitionSetDrawListener(View sceneRoot, Transition enterTransition, ArrayList enterViews, Transition exitTransition, ArrayList exitViews, Transition overlayTransition, ArrayList overlayViews, Map nameOverrides, ArrayList excludedViews, Transition excludeTransition, View excludedRoot) {
      super();
      this.sceneRoot = sceneRoot;
      this.enterTransition = enterTransition;
      this.enterViews = enterViews;
      this.exitTransition = exitTransition;
      this.exitViews = exitViews;
      this.overlayTransition = overlayTransition;
      this.overlayViews = overlayViews;
      this.nameOverrides = nameOverrides;
      this.excludedViews = excludedViews;
      this.excludeTransition = excludeTransition;
      this.excludedRoot = excludedRoot;
   }

   @Override
   public boolean onPreDraw() {
      sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
      if(enterTransition != null) {
         TransitionHelper.removeTargets(enterTransition, enterViews);
      }

      if(exitTransition != null) {
         TransitionHelper.removeTargets(exitTransition, exitViews);
      }

      if(overlayTransition != null) {
         TransitionHelper.removeTargets(overlayTransition, overlayViews);
      }

      // Here nameOverrides maps a name to a View, so each view gets back the name stored as its
      // key.
      Iterator iterator = nameOverrides.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         ((View)entry.getValue()).setTransitionName((String)entry.getKey());
      }

      int size = excludedViews.size();

      for(int i = 0; i < size; ++i) {
         // Passing false to excludeTarget removes an earlier exclusion rather than adding one.
         excludeTransition.excludeTarget((View)excludedViews.get(i), false);
      }

      // excludeTransition and excludedViews are used without a null check, so both must be
      // non-null when this listener is built.
      excludeTransition.excludeTarget(excludedRoot, false);
      return true;
   }
}

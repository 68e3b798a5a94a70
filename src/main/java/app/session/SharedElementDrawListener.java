/*
 * One-shot pre-draw hook that waits until the outgoing view is available. It then renames that
 * view's shared elements to the requested transition names and retargets a transition onto the
 * views that should animate. It detaches itself first, takes the outgoing view from a
 * ViewProvider, and changes the caller-supplied maps and list in place.
 */
package app.session;

import android.transition.Transition;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

final class SharedElementDrawListener implements ViewTreeObserver.OnPreDrawListener {
   final View sceneRoot;
   final Transition transition;
   final View inView;
   final ViewProvider viewProvider;
   final Map nameOverrides;
   final Map sharedElements;
   final ArrayList sharedViews;

   SharedElementDrawListener(View view, Transition transition, View view1, ViewProvider viewProvider, Map map, Map map1, ArrayList arrayList) {
      super();
      this.sceneRoot = view;
      this.transition = transition;
      this.inView = view1;
      this.viewProvider = viewProvider;
      this.nameOverrides = map;
      this.sharedElements = map1;
      this.sharedViews = arrayList;
   }

   @Override
   public boolean onPreDraw() {
      // Removing itself first makes the body run on one pre-draw pass only.
      sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
      if(transition != null) {
         transition.removeTarget(inView);
      }

      View outView = viewProvider.getView();
      if(outView != null) {
         if(!this.nameOverrides.isEmpty()) {
            TransitionHelper.findNamedViews(this.sharedElements, outView);
            // Keeps only views whose names are override targets. For example, overrides
            // {hero=photo} keep the photo entry, and the loop below then renames that view to
            // hero.
            sharedElements.keySet().retainAll(this.nameOverrides.values());
            Iterator iterator = nameOverrides.entrySet().iterator();

            while(iterator.hasNext()) {
               Map.Entry entry = (Map.Entry)iterator.next();
               String name = (String)entry.getValue();
               View view = (View)sharedElements.get(name);
               if(view != null) {
                  view.setTransitionName((String)entry.getKey());
               }
            }
         }

         if(transition != null) {
            TransitionHelper.captureTransitioningViews(sharedViews, outView);
            // Shared elements are dropped from the captured list and inView is added back. The
            // transition then targets the non-shared views plus inView.
            sharedViews.removeAll(sharedElements.values());
            sharedViews.add(inView);
            TransitionHelper.addTargets(transition, sharedViews);
         }
      }

      return true;
   }
}

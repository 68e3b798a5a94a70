/*
 * Starts a prepared fade animation on the marker's child view; ImageMarkerView submits it to the
 * main executor on hide, and HideEndListener finishes the hide when the animation ends.
 */
package app.session;

import android.view.View;
import android.view.animation.AnimationSet;

class StartHideFadeRunnable implements Runnable {
    final ImageMarkerView marker;
    final View view;
    final AnimationSet animationSet;

    StartHideFadeRunnable(ImageMarkerView imageMarker, View view, AnimationSet animationSet) {
        this.marker = imageMarker;
        this.view = view;
        this.animationSet = animationSet;
    }

    @Override
    public void run() {
        this.view.startAnimation(this.animationSet);
    }
}

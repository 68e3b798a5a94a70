/*
 * Animation listener that completes a marker's destroy once its fade-out ends, by calling the base
 * destroy through superDestroy; start and repeat need no action.
 */
package app.session;

import android.view.animation.Animation;

class FadeOutEndListener implements Animation.AnimationListener {
    final ImageMarkerView marker;

    FadeOutEndListener(ImageMarkerView imageMarker) {
        this.marker = imageMarker;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        this.marker.superDestroy();
    }
}

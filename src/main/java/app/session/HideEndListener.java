/*
 * Animation listener that completes a marker's hide once its fade-out ends, calling the base hide
 * through superHide, since calling hide again would cancel and start a new fade.
 */
package app.session;

import android.view.animation.Animation;

class HideEndListener implements Animation.AnimationListener {
    final ImageMarkerView marker;

    HideEndListener(ImageMarkerView imageMarker) {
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
        this.marker.superHide();
    }
}

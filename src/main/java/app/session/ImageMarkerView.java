/*
 * Floating image marker that points at a screen position and fades away. showAt and moveTo choose
 * a facing from how close the point is to the screen edges, swap or rotate the image to match, and
 * shift the widget so the marker's tip sits on the point. Each of these calls also restarts a 600
 * delay, after which AutoHideRunnable hides the marker. hide and destroy cancel that delay and
 * start a 100 ms fade on the main executor, and HideEndListener or FadeOutEndListener runs the
 * base hide or destroy when the fade ends.
 */
package app.session;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.ixnevan.corelib.logging.Logging;

public class ImageMarkerView extends FloatingWidget {
    protected ImageMarkerView(Context context, ImageView imageView, int widthBy2, int heightBy5) {
        super(context.getApplicationContext(), imageView, false);
        this.imageView = imageView;
        // autoHideTask is already set here, because field initializers run before the constructor
        // body.
        this.delayedTask = new ReschedulableTask(this.autoHideTask);
        this.horizontalMargin = widthBy2;
        this.verticalMargin = heightBy5;
    }

    public static ImageMarkerView create(Context context, int resId, int widthBy2, int heightBy5) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(resId);
        return new ImageMarkerView(context, imageView, widthBy2, heightBy5);
    }

    @Override
    protected void updateWindowFlags(boolean isTouchable) {
        super.updateWindowFlags(isTouchable);
        this.m_WindowFlags |= 512;
    }

    @Override
    public void showAt(int x, int y) {
        scheduleAutoHide();
        // The facing is updated first because getOffset reads it; e.g. facing down with width 100,
        // height 80, horizontal margin 20 and vertical margin 16, the offset is (80, 64), so
        // showAt(500, 400) places the widget at (420, 336).
        updateWidgetSide(x, y);
        Point offset = getOffset();
        super.showAt(x - offset.x, y - offset.y);
    }

    @Override
    public void moveTo(int x, int y) {
        scheduleAutoHide();
        updateWidgetSide(x, y);
        Point offset = getOffset();
        super.moveTo(x - offset.x, y - offset.y);
    }

    @Override
    public void hide() {
        // Cancelling first keeps a pending auto-hide from starting a second fade.
        cancelAutoHide();
        fadeOutThenDismiss();
    }

    @Override
    public void destroy() {
        cancelAutoHide();
        fadeOutThenComplete();
    }

    private void scheduleAutoHide() {
        this.delayedTask.schedule(600L);
    }

    private void cancelAutoHide() {
        this.delayedTask.cancel();
    }

    private void fadeOutThenComplete() {
        // With no child view there is nothing to animate, so the base destroy runs at once and the
        // case is logged.
        if (getChildCount() == 0) {
            super.destroy();
            Logging.error("ImageMarker", "no fade out possible");
            return;
        }
        View child = getChildAt(0);
        AnimationSet fadeOut = createFadeOutAnimation();
        fadeOut.setAnimationListener(new FadeOutEndListener(this));
        // FadeOutEndListener completes the destroy only after this animation ends.
        ExecutorType.MAIN.submit(new StartFadeRunnable(this, child, fadeOut));
    }

    private void fadeOutThenDismiss() {
        if (getChildCount() == 0) {
            super.hide();
            Logging.error("ImageMarker", "no fade out possible");
            return;
        }
        View child = getChildAt(0);
        AnimationSet fadeOut = createFadeOutAnimation();
        // The base hide runs only when the fade ends, so the marker stays visible for the 100 ms
        // of the fade.
        fadeOut.setAnimationListener(new HideEndListener(this));
        ExecutorType.MAIN.submit(new StartHideFadeRunnable(this, child, fadeOut));
    }

    private AnimationSet createFadeOutAnimation() {
        Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(100L);
        fadeOut.setInterpolator(new DecelerateInterpolator());
        fadeOut.setStartOffset(0L);
        // One alpha step from opaque to transparent over 100 ms, slowing toward its end.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(fadeOut);
        return animationSet;
    }

    private void updateWidgetSide(int x, int y) {
        LocalConstraints constraints = LocalConstraints.getInstance();
        int screenOccupyingWidth = constraints.getRealScreenSize(getContext()).x;
        int occupiedWidth = constraints.getScreenWidth();
        // A point is past a border when the widget plus its margin would no longer fit before that
        // edge; e.g. with a usable width of 1080, widget width 100 and horizontal margin 20, any x
        // above 960 is past the right border.
        boolean outsideVerticalBorder = y > constraints.getScreenHeight() - (getHeight() + this.verticalMargin);
        boolean outsideHorizontalBorder = x > occupiedWidth - (getWidth() + this.horizontalMargin);
        // Facing right needs both the right border test and a usable width that differs from the
        // real screen width; otherwise the vertical test alone chooses between down and up.
        if (outsideHorizontalBorder && occupiedWidth != screenOccupyingWidth) {
            setWidgetDirection(WidgetDirection.WIDGET_RIGHT);
        } else if (outsideVerticalBorder && this.direction != WidgetDirection.WIDGET_DOWN) {
            setWidgetDirection(WidgetDirection.WIDGET_DOWN);
        } else if (!outsideVerticalBorder && this.direction != WidgetDirection.WIDGET_UP) {
            setWidgetDirection(WidgetDirection.WIDGET_UP);
        }
    }

    private void setWidgetDirection(WidgetDirection direction) {
        if (this.direction != direction) {
            // Only entering or leaving the right facing swaps the drawable; up and down share one
            // image and differ only by rotation.
            if (direction == WidgetDirection.WIDGET_RIGHT) {
                this.imageView.setImageResource(Drawables.tv_show_marker_right);
            } else if (this.direction == WidgetDirection.WIDGET_RIGHT) {
                this.imageView.setImageResource(Drawables.tv_show_marker);
            }
            this.direction = direction;
            this.imageView.setRotation(this.direction.getAngle());
        }
    }

    // Point of the marker that has to sit on the given position, depending on its direction
    private Point getOffset() {
        int x = 0;
        int y = 0;
        switch (this.direction) {
            case WIDGET_UP:
                x = this.horizontalMargin;
                y = this.verticalMargin;
                break;
            case WIDGET_DOWN:
                x = getWidth() - this.horizontalMargin;
                y = getHeight() - this.verticalMargin;
                break;
            case WIDGET_RIGHT:
                // Facing right, the vertical margin is used along x and the horizontal margin
                // along y.
                x = getWidth() - this.verticalMargin;
                y = this.horizontalMargin;
                break;
        }
        return new Point(x, y);
    }

    // Base implementations, run by the fade-out listeners once the animation has ended
    void superDestroy() {
        super.destroy();
    }

    void superHide() {
        super.hide();
    }

    /**
     * Current facing; setWidgetDirection changes it together with the image's drawable and
     * rotation.
     */
    private WidgetDirection direction = WidgetDirection.WIDGET_DOWN;
    private final ReschedulableTask delayedTask;
    private final ImageView imageView;
    /**
     * The two margins come from the factory arguments and feed both the border tests in
     * updateWidgetSide and the tip offset in getOffset.
     */
    private final int horizontalMargin;
    private final int verticalMargin;
    private final Runnable autoHideTask = new AutoHideRunnable(this);
}

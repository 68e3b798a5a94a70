/*
 * Supplies a BorderView with no padding, plus the window layout for showing it as a full-screen,
 * translucent system overlay.
 */
package app.session;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

public class OverlayViewFactory implements ViewFactory {

	@Override
	public View createView(Context context) {
		View view = new BorderView(context);
		view.setPadding(0, 0, 0, 0);
		return view;
	}

	@Override
	public WindowManager.LayoutParams createLayoutParams() {
		// FLAG_NOT_TOUCH_MODAL lets touches outside the window pass to the windows behind it.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
				WindowManager.LayoutParams.FLAG_FULLSCREEN |
						WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
						WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				PixelFormat.TRANSLUCENT);

		return params;
	}
}

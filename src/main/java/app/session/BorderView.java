/*
 * Draws a two-pixel frame along the view's edges in four near-black grays, one per side; onLayout
 * stores the last pixel column and row, and onDraw strokes two rings inward from those edges.
 */
package app.session;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

class BorderView extends View {

	// Colors
	private final Paint darkPaint = new Paint();
	private final Paint dimPaint;
	private final Paint mediumPaint;
	private final Paint brightPaint;

	// Draw area
	private int left;
	private int top;
	private int right;
	private int bottom;

	public BorderView(Context context) {
		super(context);

		// Anti-aliasing is off on every paint so each line covers exactly one pixel column or row.
		darkPaint.setAntiAlias(false);
		darkPaint.setColor(Color.rgb(4, 4, 4));

		dimPaint = new Paint();
		dimPaint.setAntiAlias(false);
		dimPaint.setColor(Color.rgb(8, 8, 8));

		mediumPaint = new Paint();
		mediumPaint.setAntiAlias(false);
		mediumPaint.setColor(Color.rgb(12, 12, 12));

		brightPaint = new Paint();
		brightPaint.setAntiAlias(false);
		brightPaint.setColor(Color.rgb(16, 16, 16));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		left = 0;
		top = 0;
		// The bounds are the last pixel inside the view: a 100-pixel-wide layout gives right = 99.
		right = r - l - 1;
		bottom = b - t - 1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Draw a two pixel wide border, each side in its own color
		for (int i = 0;  i < 2; ++i) {
			canvas.drawLine(left + i, top, left + i, bottom, darkPaint);
			canvas.drawLine(left, top + i, right, top + i, dimPaint);
			canvas.drawLine(right - i, top, right - i, bottom, mediumPaint);
			canvas.drawLine(left, bottom - i, right, bottom - i, brightPaint);
		}
	}
}

/*
 * Draws the scanner overlay each frame: a dimmed mask around a centred square, the square's
 * outline and a line that slides down inside it. Each draw schedules the next one for the square's
 * area, so the animation keeps going while the view is shown.
 */
package cn.xs8.app.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.comment.R;

/**
 * Dims the preview around a centred square and draws a moving scan line inside it.
 */
public final class ViewfinderView extends View {
	/**
	 * 40 ms between frames, about 25 frames a second.
	 */
	private static final long ANIMATION_DELAY = 40L;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect frame = new Rect();
	/**
	 * Offset of the scan line from the square's top, in pixels.
	 */
	private int lineTop;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void drawViewfinder() {
		// Puts the line back at the top before the next draw.
		lineTop = 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// The square is 3/5 of the shorter side, centred: on 1080 × 1920 the side is 648, left 216
		// and top 636.
		int side = Math.min(width, height) * 3 / 5;
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		frame.set(left, top, left + side, top + side);

		paint.setColor(getResources().getColor(R.color.viewfinder_mask));
		// Four rectangles (above, left, right, below) cover everything but the square.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		paint.setColor(getResources().getColor(R.color.possible_result_points));
		paint.setStyle(Paint.Style.STROKE);
		// Stroke width 4 matches the 4 px inset of the scan line, which stays inside the outline.
		paint.setStrokeWidth(4);
		canvas.drawRect(frame, paint);
		paint.setStyle(Paint.Style.FILL);
		// Before layout the side is 0; skipping here avoids a modulo by zero and no redraw is
		// scheduled.
		if (side > 0) {
			// The line moves 5 px per frame and wraps at the side: with side 648, 645 is followed
			// by 650 % 648 = 2.
			lineTop = (lineTop + 5) % side;
			canvas.drawRect(frame.left + 4, frame.top + lineTop, frame.right - 4, frame.top + lineTop + 3, paint);
			// Only the square is redrawn, which calls onDraw again and so continues the animation.
			postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
		}
	}
}

/*
 * ImageView that clips its drawing to the largest circle centred in the view.
 */
package cn.xs8.app.activity.news.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像
 */
public class RoundImageView extends ImageView {

	private final Path mClip = new Path();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// An unsized or empty view draws normally, which also avoids a zero-radius clip.
		if (w == 0 || h == 0 || getDrawable() == null) {
			super.onDraw(canvas);
			return;
		}
		mClip.reset();
		// The radius is half the shorter side, so a 100×60 view gets a circle of radius 30 centred
		// at (50, 30), and its sides are cropped.
		mClip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		// Saving and restoring confines the clip to this draw, and the reused path avoids an
		// allocation on every frame.
		int save = canvas.save();
		canvas.clipPath(mClip);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}

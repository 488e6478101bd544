package cn.xs8.app.reader.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import app.comment.R;

/**
 * Switches the reader menu panels: shows one view and hides the other, animated.
 */
public class Xs8_AnimationUtil {

	/** show rises from the bottom; hide (may be null) just goes. */
	public static void startAnimationDIn(Context context, View show, View hide) {
		switchViews(context, show, R.anim.d_in, hide, R.anim.fade_out_fast);
	}

	/** hide sinks to the bottom; show appears. */
	public static void startAnimationDOut(Context context, View show, View hide) {
		switchViews(context, show, R.anim.fade_in_fast, hide, R.anim.d_out);
	}

	/** show comes in from the right, hide leaves to the left. */
	public static void startAnimationLR(Context context, View show, View hide) {
		switchViews(context, show, R.anim.slide_in_right, hide, R.anim.slide_out_left);
	}

	private static void switchViews(Context context, View show, int showAnim, View hide, int hideAnim) {
		if (hide != null && hide != show) {
			hide.setVisibility(View.INVISIBLE);
			hide.startAnimation(AnimationUtils.loadAnimation(context, hideAnim));
		}
		if (show != null) {
			show.setVisibility(View.VISIBLE);
			show.startAnimation(AnimationUtils.loadAnimation(context, showAnim));
		}
	}
}

package cn.xs8.app.reader.util;

import android.app.Activity;

import app.comment.R;

/**
 * Screen transitions, called right after startActivity or finish.
 */
public class ActivityAnimation {

	public static void defaultAnimation(Activity activity) {
		activity.overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast);
	}

	/** A screen opens from the right. */
	public static void animation_2in(Activity activity) {
		activity.overridePendingTransition(R.anim.trans_in_rtol, R.anim.trans_out_rtol);
	}

	/** Back to the screen on the left. */
	public static void animation_2out(Activity activity) {
		activity.overridePendingTransition(R.anim.trans_in_ltor, R.anim.trans_out_ltor);
	}

	public static void animation_SlideInLeft(Activity activity) {
		activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	public static void animation_SlideInRight(Activity activity) {
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/** The reader opens from the bottom. */
	public static void animation_ToReader(Activity activity) {
		activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.fade_out_fast);
	}

	/** The reader closes to the bottom. */
	public static void animation_ReaderFinish(Activity activity) {
		activity.overridePendingTransition(R.anim.fade_in_fast, R.anim.slide_out_bottom);
	}
}

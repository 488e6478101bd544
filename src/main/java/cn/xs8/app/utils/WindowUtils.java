/*
 * Forwards dp-to-pixel conversion to the reader package and exposes the raw display density.
 */
package cn.xs8.app.utils;

import android.content.Context;

import cn.xs8.app.reader.util.PpUtils;

public class WindowUtils {

	public static int dp2px(Context context, int dp) {
		// The int widens to float, so rounding follows PpUtils: 10 dp at density 2.0 gives 20 px.
		return PpUtils.dip2px(context, dp);
	}

	/** The display density (pixels per dip). */
	public static float getScreenDensity(Context context) {
		// A density of 1.5 means one dip is 1.5 pixels.
		return context.getResources().getDisplayMetrics().density;
	}
}

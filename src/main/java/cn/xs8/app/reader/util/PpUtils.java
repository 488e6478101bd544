/*
 * Converts lengths in dip or sp to whole pixels by scaling with the display density or the
 * font-scaled density, then rounding.
 */
package cn.xs8.app.reader.util;

import android.content.Context;

/**
 * dip/sp to pixels with the display's metrics.
 */
public class PpUtils {

	public static int dip2px(Context context, float dip) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel for positive input: 3 dip at
		// density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
		return (int) (dip * density + 0.5f);
	}

	public static int sp2px(Context context, float sp) {
		float scaled = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (sp * scaled + 0.5f);
	}
}

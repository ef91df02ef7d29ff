/*
 * Converts dp to pixels by the display density; 80 dp at density 1.5 gives 120.
 */
package cn.galrifen.gzs.jwzs.http;

import android.content.Context;

public class DensityUtils {

	/**
	 * Rounded to the nearest pixel.
	 */
	public static int dip2px(Context context, float dip) {
		return Math.round(dip * context.getResources().getDisplayMetrics().density);
	}
}

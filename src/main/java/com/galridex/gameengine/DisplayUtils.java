package com.galridex.gameengine;

import android.content.Context;

/**
 * Conversions between density-independent units and screen pixels.
 */
public class DisplayUtils {
	public static int toPixels(Context context, int dp) {
		// Rounds to the nearest pixel: 50 dp at density 3.0 gives 150 px, and at 1.5 gives 75.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}

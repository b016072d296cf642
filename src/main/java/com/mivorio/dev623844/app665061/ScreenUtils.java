/*
 * Screen helpers: the display width in pixels, and whether grid columns fit that width, which is
 * always true.
 */
package com.mivorio.dev623844.app665061;

import android.content.Context;

public final class ScreenUtils {
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static boolean shouldFitColumnsToWidth(Context context) {
		return true;
	}

	private ScreenUtils() {
	}
}

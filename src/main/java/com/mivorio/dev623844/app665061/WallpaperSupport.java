package com.mivorio.dev623844.app665061;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperSupport {
	/**
	 * Asked only below API 9, where the photo is written straight into WallpaperManager instead.
	 */
	public static boolean isChooserSupported() {
		return false;
	}

	public static boolean isPickerAvailable() {
		return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
	}

	public static void showPicker(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	private WallpaperSupport() {
	}
}

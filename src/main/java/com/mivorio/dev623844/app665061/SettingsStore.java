package com.mivorio.dev623844.app665061;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's store of decoded photos, keyed by asset path.
 */
public final class SettingsStore {
	private static SettingsStore instance = null;

	private final Map<String, BitmapDrawable> drawables = new HashMap<>();

	public static synchronized SettingsStore getInstance(Context context) {
		if (instance == null) {
			instance = new SettingsStore();
		}
		return instance;
	}

	/**
	 * The cached drawable of the asset; else starts the loader, which caches it, and returns null.
	 */
	public BitmapDrawable getDrawable(String assetPath, AssetImageLoader loader) {
		BitmapDrawable drawable = drawables.get(assetPath);
		if (drawable == null) {
			loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		return drawable;
	}

	void putDrawable(String assetPath, BitmapDrawable drawable) {
		drawables.put(assetPath, drawable);
	}
}

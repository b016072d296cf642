package com.mivorio.dev623844.app665061;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the main thread, scaled down to TextureLimits when they are known, caches
 * it in SettingsStore, and sets it on the view while the view's tag still names that asset.
 */
public class AssetImageLoader extends AsyncTask<Void, Void, BitmapDrawable> {
	private final ImageView view;
	private final String assetPath;
	private final AssetManager assets;
	private final Resources resources;

	public AssetImageLoader(ImageView view, String assetPath) {
		this.view = view;
		this.assetPath = assetPath;
		this.assets = view.getContext().getAssets();
		this.resources = view.getResources();
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			if (TextureLimits.maxWidth > 0 && TextureLimits.maxHeight > 0) {
				options.inJustDecodeBounds = true;
				decode(options);
				options.inJustDecodeBounds = false;
				options.inSampleSize = 1;
				// Halves the size until it fits the largest texture.
				while (options.outWidth / options.inSampleSize > TextureLimits.maxWidth
						|| options.outHeight / options.inSampleSize > TextureLimits.maxHeight) {
					options.inSampleSize *= 2;
				}
			}
			Bitmap bitmap = decode(options);
			return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
		} catch (IOException e) {
			return null;
		}
	}

	private Bitmap decode(BitmapFactory.Options options) throws IOException {
		InputStream in = assets.open(assetPath);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		if (drawable != null) {
			SettingsStore.getInstance(view.getContext()).putDrawable(assetPath, drawable);
			if (assetPath.equals(view.getTag())) {
				view.setImageDrawable(drawable);
				view.setTag(null);
			}
		}
	}
}

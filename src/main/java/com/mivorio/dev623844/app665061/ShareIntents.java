package com.mivorio.dev623844.app665061;

import android.content.Context;
import android.content.Intent;

public final class ShareIntents {
	/**
	 * A chooser for sharing the app, as plain text naming it.
	 */
	public static Intent createShareIntent(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name));
		return Intent.createChooser(send, context.getString(R.string.share_using));
	}

	public static boolean isWallpaperDisabled() {
		return false;
	}

	private ShareIntents() {
	}
}

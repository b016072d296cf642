package com.mivorio.dev623844.app665061;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {
	/**
	 * Starts the activity as the pending action of the app's interstitial helper.
	 */
	public static void start(final Activity activity, final Intent intent) {
		AdLoader.requestInterstitial(new Runnable() {
			@Override
			public void run() {
				activity.startActivity(intent);
			}
		});
	}

	private ActivityLauncher() {
	}
}

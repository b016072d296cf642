package com.mivorio.dev623844.app665061;

import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Shows or hides the ad layouts and owns the app's interstitial helper. This app's ad network is
 * "none", so its screens keep ads off.
 */
public final class AdLoader {
	private static final InterstitialHelperBase interstitialHelper = new NoFillInterstitialHelper();

	/**
	 * On first use, also registers the audio receiver on the local broadcast manager.
	 */
	static InterstitialHelperBase getInterstitialHelper() {
		if (InterstitialHelperBase.localBroadcastManager == null) {
			InterstitialHelperBase.appContext = MivorioApplication.getInstance();
			InterstitialHelperBase.localBroadcastManager = LocalBroadcastManager.getInstance(InterstitialHelperBase.appContext);
			InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
			InterstitialHelperBase.localBroadcastManager.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));
		}
		return interstitialHelper;
	}

	/**
	 * Runs the action around an interstitial; playback reports are awaited until it finishes.
	 */
	static boolean requestInterstitial(Runnable action) {
		InterstitialHelperBase helper = getInterstitialHelper();
		InterstitialHelperBase.awaitingAudio = true;
		return helper.requestShow(action);
	}

	public static void loadAds(MivorioActivity activity, LinearLayout layout, AdSettings.AdType type) {
		layout.setVisibility(activity.isAdEnabled() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Preloads the interstitial.
	 */
	public static void onActivityCreated() {
		InterstitialHelperBase helper = getInterstitialHelper();
		if (helper.enabled && !helper.isReady()) {
			helper.loadAd();
		}
	}

	public static void onInterstitialFinished() {
		InterstitialHelperBase.awaitingAudio = false;
	}

	private AdLoader() {
	}
}

package com.mivorio.dev623844.app665061;

import android.app.Activity;

/**
 * Stand-in for the ad network's interstitial: it never has an ad (no fill), so every request runs
 * its pending action at once.
 */
public class NoFillInterstitialHelper extends InterstitialHelperBase {
	@Override
	protected boolean showInterstitial(Activity activity) {
		return false;
	}

	@Override
	protected boolean isReady() {
		return false;
	}

	@Override
	protected int getState() {
		return InterstitialTiming.RUN_ON_CLOSE_OR_FAIL;
	}

	@Override
	protected boolean canShow() {
		return false;
	}

	@Override
	protected boolean hasAdAvailable() {
		return false;
	}

	@Override
	protected void loadAd() {
	}
}

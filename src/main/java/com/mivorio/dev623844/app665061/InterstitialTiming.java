package com.mivorio.dev623844.app665061;

/**
 * When an interstitial helper runs its pending action: see InterstitialHelperBase.getState.
 */
public final class InterstitialTiming {
	public static final int RUN_BEFORE = 0;
	public static final int RUN_AFTER_REQUEST = 1;
	public static final int RUN_ON_CLOSE = 2;
	public static final int RUN_ON_CLOSE_OR_FAIL = 3;

	private InterstitialTiming() {
	}
}

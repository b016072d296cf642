/*
 * Lists the kinds of ad slot that AdLoader.loadAds is given; Banner is the only one.
 */
package com.mivorio.dev623844.app665061;

public final class AdSettings {
	public enum AdType {
		Banner
	}

	private AdSettings() {
	}
}

/*
 * Makes the generated attribute array of AspectRatioImageView available through a nested holder
 * class.
 */
package com.mivorio.dev623844.app665061;

public final class Styleables {
	public static final class AspectRatioStyleable {
		public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
	}

	private Styleables() {
	}
}

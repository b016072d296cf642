package com.mivorio.dev623844.app665061;

/**
 * The largest bitmap the hardware canvas draws, recorded by MaxTextureSizeLinearLayout; 0 until
 * then.
 */
public final class TextureLimits {
	public static int maxWidth = 0;
	public static int maxHeight = 0;

	private TextureLimits() {
	}
}

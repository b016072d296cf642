package com.mivorio.dev623844.app665061;

import com.bumptech.glide.f_2;

public class GlideConfiguration implements com.bumptech.glide.d.a_2 {
	@Override
	public final void a(f_2 builder) {
		// Selects PREFER_ARGB_8888, 4 bytes per pixel: a 1000x1000 image takes 4,000,000 bytes.
		builder.g = com.bumptech.glide.load.a_2.PREFER_ARGB_8888;
	}
}

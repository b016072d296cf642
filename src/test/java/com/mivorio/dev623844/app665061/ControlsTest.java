/*
 * Robolectric tests of the app's custom views and helpers, each run against a freshly set-up
 * Dashboard. They cover how an aspect-ratio image is measured, how texture limits are captured and
 * used to scale asset decoding, release of the recycler's adapter on detach, title wrapping in the
 * checkbox preference, and the Glide module that the manifest declares. The image helper builds a
 * view with a fit mode and a bitmap of the given size. The measure helper measures a view at an
 * exact width and an at-most height and returns "WxH".
 */
package com.mivorio.dev623844.app665061;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.preference.PreferenceViewHolder;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
	private final Activity activity = Robolectric.setupActivity(Dashboard.class);

	private AspectRatioImageView image(String fitMode, int width, int height) {
		AspectRatioImageView view = new AspectRatioImageView(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.fitMode, fitMode).build());
		view.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
		return view;
	}

	private static String measure(View view, int width, int height) {
		view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		return view.getMeasuredWidth() + "x" + view.getMeasuredHeight();
	}

	@Test
	public void aspectRatioImageFitsByModeAndAncestorRatio() {
		// Width fit: the 200x100 bitmap is scaled to a width of 300, and its 2:1 ratio gives
		// 300x150.
		assertEquals("300x150", measure(image("width", 200, 100), 300, 1000));
		// Height fit: a height of 50 at 2:1 gives a width of 100, even though the exact width
		// offered is 300.
		assertEquals("100x50", measure(image("height", 200, 100), 300, 50));
		// With both modes, the 100x50 bitmap fills the width of 300 at a height of 150, which
		// stays under the limit of 200.
		assertEquals("300x150", measure(image("width|height", 100, 50), 300, 200));

		// In the photo page the image takes at most 0.8 of its frame's height.
		ViewGroup frame = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.photo_viewer, new FrameLayout(activity), false);
		AspectRatioImageView photo = (AspectRatioImageView) frame.findViewById(R.id.photo);
		photo.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888)));
		frame.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY));
		frame.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY));
		// 0.8 of the frame's 400 gives 320 high, and the bitmap's 1:2 ratio then gives 160 wide.
		assertEquals(320, photo.getMeasuredHeight());
		assertEquals(160, photo.getMeasuredWidth());

		// Capped at half of an ancestor's width or height, a square photo stays square.
		FrameLayout ancestor = new FrameLayout(activity);
		// This is the id the capped views name in parentViewId, which is how they find this frame
		// as their ancestor.
		ancestor.setId(R.id.photo_frame);
		ancestor.setLayoutParams(new ViewGroup.LayoutParams(400, 400));
		String[] modes = {"width", "height"};
		int[] ratios = {R.attr.widthRatio, R.attr.heightRatio};
		for (int i = 0; i < 2; i++) {
			AspectRatioImageView capped = new AspectRatioImageView(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.fitMode, modes[i])
					.addAttribute(ratios[i], "0.5").addAttribute(R.attr.parentViewId, "@id/photo_frame").build());
			capped.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
			ancestor.addView(capped);
			// Half of the 400 ancestor is 200, so the 200x200 bitmap measures 200x200 under either
			// mode.
			capped.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY));
			assertEquals(modes[i], "200x200", capped.getMeasuredWidth() + "x" + capped.getMeasuredHeight());
		}
	}

	@Test
	public void textureLimitsComeFromHardwareCanvasOnce() {
		// Reset so that a limit left by an earlier test cannot mask the first check.
		TextureLimits.maxWidth = 0;
		MaxTextureSizeLinearLayout layout = new MaxTextureSizeLinearLayout(activity, null);
		assertFalse(layout.willNotDraw());
		// A plain canvas is not hardware accelerated, so nothing is recorded, yet the layout still
		// turns off its own drawing.
		layout.onDraw(new Canvas());
		assertEquals(0, TextureLimits.maxWidth);
		assertTrue(layout.willNotDraw());

		// onDraw is called directly, so it still runs; the hardware canvas's maximum bitmap sizes
		// become the limits.
		layout.onDraw(new Canvas() {
			@Override
			public boolean isHardwareAccelerated() {
				return true;
			}

			@Override
			public int getMaximumBitmapWidth() {
				return 4096;
			}

			@Override
			public int getMaximumBitmapHeight() {
				return 2048;
			}
		});
		assertEquals(4096, TextureLimits.maxWidth);
		assertEquals(2048, TextureLimits.maxHeight);

		// Photos load halved until they fit the limits: 480x320 in 100x100 takes 60x40.
		TextureLimits.maxWidth = 100;
		TextureLimits.maxHeight = 100;
		// Background work runs inline, so each result is posted to the main looper at once.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ImageView view = new ImageView(activity);
		view.setTag("Gallery102136/gallery_0/photo_3.jpg");
		// Traced through the loader: 480x320 exceeds 100, sample 2 gives 240x160, sample 4 gives
		// 120x80, and sample 8 gives 60x40, which fits.
		new AssetImageLoader(view, "Gallery102136/gallery_0/photo_3.jpg").execute();
		// A view bound since to another photo keeps it.
		ImageView rebound = new ImageView(activity);
		rebound.setTag("Gallery102136/gallery_0/photo_1.jpg");
		// Same asset, but the tag names photo_1, so the result is cached but not set on this view.
		new AssetImageLoader(rebound, "Gallery102136/gallery_0/photo_3.jpg").execute();
		// Runs the onPostExecute calls that were posted.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(rebound.getDrawable());
		assertNull(view.getTag());
		// Restored before the asserts so that a failure leaves no limits behind for other tests.
		TextureLimits.maxWidth = 0;
		TextureLimits.maxHeight = 0;
		assertEquals(60, view.getDrawable().getIntrinsicWidth());
		assertEquals(40, view.getDrawable().getIntrinsicHeight());
	}

	@Test
	public void recyclerDropsAdapterWhenDetached() {
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler);
		// The dashboard's recycler starts with an adapter; removing it from its parent detaches it
		// from the window.
		assertTrue(list.getAdapter() != null);
		((ViewGroup) list.getParent()).removeView(list);
		assertNull(list.getAdapter());
	}

	@Test
	public void checkboxPreferenceLetsTitleWrap() {
		CustomCheckboxPreference preference = new CustomCheckboxPreference(activity);
		TextView title = new TextView(activity);
		title.setId(android.R.id.title);
		// The title starts as a single line, so the test shows that the preference lifts the
		// limit.
		title.setSingleLine(true);
		FrameLayout row = new FrameLayout(activity);
		row.addView(title);
		preference.onBindViewHolder(PreferenceViewHolder.createInstanceForTests(row));
		assertEquals(Integer.MAX_VALUE, title.getMaxLines());
	}

	@Test
	public void glideFindsConfigurationThatPrefersArgb8888() throws Exception {
		// Reads the Glide modules declared in the app manifest; exactly one is expected.
		List<GlideModule> modules = new ManifestParser(activity).parse();
		assertEquals(1, modules.size());
		assertTrue(modules.get(0) instanceof GlideConfiguration);
		GlideBuilder builder = new GlideBuilder(activity);
		modules.get(0).applyOptions(activity, builder);
		// The builder keeps the format in a private field, so it is read through reflection.
		Field format = GlideBuilder.class.getDeclaredField("decodeFormat");
		format.setAccessible(true);
		assertEquals(DecodeFormat.PREFER_ARGB_8888, format.get(builder));
	}
}

/*
 * Exercises the Gallery102136_Content photo pager under Robolectric: opening at an index, swiping,
 * recreation, caption toggling, sharing a copied photo, and setting a wallpaper with its
 * permission flow and broadcast toast. Each test builds the activity through open, which sets the
 * controller and content fields that page, selectContextItem and nextChooserTarget read. setUp
 * runs AsyncTask work inline and registers MediaProviderStandIn for the "media" authority, so
 * media inserts and lookups resolve in memory.
 */
package com.mivorio.dev623844.app665061;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {
	private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	private ActivityController<Gallery102136_Content> controller;
	private Gallery102136_Content content;

	@Before
	public void setUp() {
		// Runnable::run makes async tasks run synchronously on the calling thread, so their
		// results exist once the looper idles.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Robolectric.setupContentProvider(MediaProviderStandIn.class, "media");
	}

	/**
	 * A null index leaves out the extra entirely, which lets a test check the default start page
	 * of 0.
	 */
	private void open(Integer index) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery102136_Content.class);
		if (index != null) {
			intent.putExtra("index_position", index);
		}
		controller = Robolectric.buildActivity(Gallery102136_Content.class, intent).setup();
		content = controller.get();
		// Idling the main looper flushes posted work, such as fragment setup and task results,
		// before any assertion reads the pages.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View page(int index) {
		// Goes through the adapter rather than the pager's children so that any position can be
		// reached; the cast requires every item to be a PhotoViewerFragment.
		return ((PhotoViewerFragment) content.pagerAdapter.instantiateItem(content.pager, index)).getView();
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private static boolean captionShown(View page) {
		return page.findViewById(R.id.photo_caption).getVisibility() == View.VISIBLE;
	}

	/** Long-presses the current photo and selects the context item of the given group. */
	private void selectContextItem(int group) {
		// The builder collects the items the photo view registers, and every item in the matching
		// group is passed to onContextItemSelected, which must report it handled.
		ContextMenuBuilder menu = new ContextMenuBuilder(content);
		page(content.pager.getCurrentItem()).findViewById(R.id.photo).createContextMenu(menu);
		assertEquals("Photo", menu.getHeaderTitle());
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getGroupId() == group) {
				assertTrue(content.onContextItemSelected(menu.getItem(i)));
			}
		}
	}

	/**
	 * Share and wallpaper wrap their target in a chooser, and this unwraps EXTRA_INTENT. An
	 * activity must have been started, or the action lookup fails.
	 */
	private Intent nextChooserTarget() {
		Intent chooser = shadowOf(content).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void opensAtIndexAndSwipesThroughEveryPhoto() {
		open(2);
		assertEquals(R.style.DetailOverrides_PinnedNoImage, content.getThemeStyle());
		assertEquals(2, content.pager.getCurrentItem());
		assertEquals(View.GONE, content.findViewById(R.id.contentAdLayout).getVisibility());
		assertEquals("Blue", text(page(2), R.id.photo_title));
		assertEquals("A blue placeholder", text(page(2), R.id.photo_caption));
		assertNotNull(((ImageView) page(2).findViewById(R.id.photo)).getDrawable());

		String[] titles = {"Red", "Green"};
		// Walks back from page 1 to page 0, and titles is indexed by page, so page 1 must read
		// "Green" and page 0 "Red".
		for (int i = 1; i >= 0; i--) {
			content.pager.setCurrentItem(i, false);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(titles[i], text(page(i), R.id.photo_title));
		}

		open(null);
		assertEquals(0, content.pager.getCurrentItem());
	}

	@Test
	public void restoredPageShowsItsPhoto() {
		open(1);
		// recreate rebuilds the activity, so content is fetched again; the old instance no longer
		// backs the pager.
		controller.recreate();
		content = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, content.pager.getCurrentItem());
		assertEquals("Green", text(page(1), R.id.photo_title));
		assertNotNull(((ImageView) page(1).findViewById(R.id.photo)).getDrawable());
	}

	@Test
	public void captionsToggleOnEveryPageAndSurviveRecreation() {
		open(0);
		assertTrue(captionShown(page(0)) && captionShown(page(1)));
		content.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
		assertTrue(!captionShown(page(0)) && !captionShown(page(1)));

		controller.recreate();
		content = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		// Moving to page 2 after recreation checks that the restored captions-off state also
		// reaches pages first shown after the rebuild.
		content.pager.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!captionShown(page(2)));

		content.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
		assertTrue(captionShown(page(2)) && captionShown(page(1)));
	}

	@Test
	public void shareCopiesPhotoAndGrantsRead() throws Exception {
		open(1);
		// Runs the same checks for the menu share (i = 0) and for context group 3 (i = 1).
		for (int i = 0; i < 2; i++) {
			if (i == 0) {
				assertTrue(content.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
			} else {
				selectContextItem(3);
			}
			Intent send = nextChooserTarget();
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
			Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
			assertEquals("com.mivorio.dev623844.app665061.provider", uri.getAuthority());
			// The shared copy is named by the URI's last segment inside the files folder, and its
			// length must equal the length of the asset for page 1.
			File copy = new File(content.getFilesDir(), uri.getLastPathSegment());
			assertEquals(content.getAssets().openFd("Gallery102136/gallery_0/photo_2.jpg").getLength(), copy.length());
		}

		// When the copy fails, here for a files folder that is a plain file, nothing is started.
		File files = content.getFilesDir();
		for (File copy : files.listFiles()) {
			copy.delete();
		}
		// Replacing the files folder with a plain file makes the copy fail, so no chooser may
		// start.
		assertTrue(files.delete() && files.createNewFile());
		assertTrue(content.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
		assertNull(shadowOf(content).getNextStartedActivity());
	}

	@Test
	public void wallpaperAsksForPermissionThenOffersChooser() {
		open(1);
		selectContextItem(1);
		// Request code 2 is the one used for the write permission, both directly and after the
		// rationale dialog.
		assertEquals(2, shadowOf(content).getLastRequestedPermission().requestCode);

		// With a rationale required, the menu action first shows a dialog, and its positive button
		// issues the request again.
		shadowOf(content.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
		assertTrue(content.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper)));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
		assertEquals(2, shadowOf(content).getLastRequestedPermission().requestCode);
		// Clearing earlier starts makes nextChooserTarget below see only the chooser started by
		// the grant.
		shadowOf(content).clearNextStartedActivities();

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
		content.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {0});
		Intent attach = nextChooserTarget();
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertTrue(attach.getData().toString().startsWith("content://media/external/images/media/"));
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		assertTrue(new File(pictures, "Purple Wallpaper/wallpaper.jpg").isFile());

		// A second wallpaper save writes wallpaper1.jpg instead of overwriting wallpaper.jpg.
		selectContextItem(1);
		assertEquals(Intent.ACTION_ATTACH_DATA, nextChooserTarget().getAction());
		assertTrue(new File(pictures, "Purple Wallpaper/wallpaper1.jpg").isFile());
	}

	@Test
	public void directWallpaperWriteToastsOnlyOnItsBroadcast() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
		// checkActivities(true) makes starting an unresolvable intent throw, so with no wallpaper
		// picker present the activity must take its own path that toasts on the next broadcast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		open(0);
		// A wallpaper-changed broadcast before any wallpaper action must show no toast.
		content.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount());

		selectContextItem(1);
		content.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());

		// Once an activity with a DEFAULT-category ACTION_SET_WALLPAPER filter exists, the same
		// context item starts it instead.
		ComponentName picker = new ComponentName("picker", "picker.Picker");
		IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(content.getPackageManager()).addActivityIfNotPresent(picker);
		shadowOf(content.getPackageManager()).addIntentFilterForActivity(picker, filter);
		selectContextItem(1);
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(content).getNextStartedActivity().getAction());
	}
}

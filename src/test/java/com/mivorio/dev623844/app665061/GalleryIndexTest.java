/*
 * Robolectric tests of the gallery screen: the thumbnail grid and its cached images, the tap that
 * opens the photo pager, sharing through the asset content provider, and setting a photo as
 * wallpaper through its permission, copy, chooser, picker and direct-write paths. setUp runs async
 * tasks inline and registers MediaProviderStandIn under the "media" authority. open builds the
 * gallery from an intent, lays out the grid at 320x470 and idles the main looper so that loaded
 * drawables arrive. selectContextItem opens a thumbnail's context menu and selects each item in
 * one group.
 */
package com.mivorio.dev623844.app665061;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {
	private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	private Gallery102136 gallery;
	private RecyclerView grid;

	@Before
	public void setUp() {
		// Tasks run on the calling thread; only the results they post wait for the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Robolectric.setupContentProvider(MediaProviderStandIn.class, "media");
	}

	private void open(Intent intent) {
		gallery = Robolectric.buildActivity(Gallery102136.class, intent).setup().get();
		grid = (RecyclerView) gallery.findViewById(R.id.recycler);
		grid.measure(0, 0);
		grid.layout(0, 0, 320, 470);
		// Delivers the results that AssetImageLoader posts, so the thumbnails hold drawables after
		// this call.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the context menu of the thumbnail at position and selects its item in the given group. */
	private ContextMenuBuilder selectContextItem(int position, int group) {
		ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
		grid.findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getGroupId() == group) {
				// Each selected item must report that it was handled; in these tests group 1 sets
				// the wallpaper and group 3 shares.
				assertTrue(gallery.onContextItemSelected(menu.getItem(i)));
			}
		}
		return menu;
	}

	private static File wallpaper(String name) {
		// Wallpaper copies are expected in the "Purple Wallpaper" folder under the public Pictures
		// directory.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Purple Wallpaper/" + name);
	}

	private Intent nextChooserTarget() {
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real intent in EXTRA_INTENT.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void dashboardOpensGridOfCachedThumbnails() {
		Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
		// Opening the first page from the dashboard gives the gallery the same intent a real
		// launch would.
		dashboard.onItemClick(0);
		open(shadowOf(dashboard).getNextStartedActivity());

		// The gallery is the first listed page, so its index is 0.
		assertEquals(0, gallery.currentIndex);
		assertEquals(View.GONE, gallery.findViewById(R.id.contentAdLayout).getVisibility());
		assertEquals(3, grid.getAdapter().getItemCount());
		// 320x470: a third of the shorter side is 106, so 4 columns of 80.
		assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
		assertTrue(grid.getItemDecorationAt(0) instanceof GridSpacingDecoration);
		for (int i = 0; i < 3; i++) {
			ImageView thumbnail = (ImageView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thumbnail);
			assertNotNull(thumbnail.getDrawable());
			// A null tag shows that each thumbnail received the drawable it was waiting for.
			assertNull(thumbnail.getTag());
		}

		// A second bind takes the cached drawable at once.
		RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, 0);
		// Position 2 was loaded already, so binding it again sets the drawable synchronously and
		// clears the tag.
		grid.getAdapter().bindViewHolder(holder, 2);
		ImageView thumbnail = (ImageView) holder.itemView.findViewById(R.id.thumbnail);
		assertTrue(thumbnail.getDrawable() != null && thumbnail.getTag() == null);
	}

	@Test
	public void tapOpensPagerAtPhoto() {
		open(null);
		grid.findViewHolderForAdapterPosition(1).itemView.performClick();
		Intent intent = shadowOf(gallery).getNextStartedActivity();
		assertEquals(new ComponentName(gallery, Gallery102136_Content.class), intent.getComponent());
		// The pager learns which photo to open from the index_position extra.
		assertEquals(1, intent.getIntExtra("index_position", -1));
	}

	@Test
	public void shareServesPhotoThroughAssetProvider() throws Exception {
		open(null);
		// Shares thumbnail 1, which the URI below shows is photo_2.jpg.
		ContextMenuBuilder menu = selectContextItem(1, 3);
		assertEquals("Photo", menu.getHeaderTitle());
		assertEquals("Set as wallpaper", menu.getItem(0).getTitle());
		assertEquals("Share", menu.getItem(1).getTitle());

		Intent send = nextChooserTarget();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The URI is the provider authority followed by the asset path.
		assertEquals("content://com.mivorio.dev623844.app665061.provider.FileAssetProvider/Gallery102136/gallery_0/photo_2.jpg", uri.toString());

		long size = gallery.getAssets().openFd("Gallery102136/gallery_0/photo_2.jpg").getLength();
		AssetFileDescriptor afd = gallery.getContentResolver().openAssetFileDescriptor(uri, "r");
		// Checked against the asset's own length, so the provider must serve the whole file.
		assertEquals(size, afd.getLength());
		Cursor cursor = gallery.getContentResolver().query(uri, null, null, null, null);
		assertTrue(cursor.moveToFirst());
		assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
		assertEquals(size, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));

		Uri missing = Uri.parse("content://com.mivorio.dev623844.app665061.provider.FileAssetProvider/none.jpg");
		try {
			gallery.getContentResolver().openAssetFileDescriptor(missing, "r");
			fail();
		} catch (FileNotFoundException e) {
			// An unknown path fails to open with this message, and querying it returns no size
			// column.
			assertEquals("Unable to open " + missing, e.getMessage());
		}
		cursor = gallery.getContentResolver().query(missing, null, null, null, null);
		assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
	}

	@Test
	public void wallpaperCopiesUnderFreeNameAndOffersChooser() {
		// With write permission granted up front, no permission request gets in the way of the
		// copy.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
		open(null);
		selectContextItem(0, 1);
		Intent attach = nextChooserTarget();
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		// The first copy is named wallpaper.jpg, and the chooser receives a media store URI rather
		// than a file path.
		assertTrue(wallpaper("wallpaper.jpg").isFile());
		Uri first = attach.getData();
		assertTrue(first.toString().startsWith("content://media/external/images/media/"));

		selectContextItem(0, 1);
		assertTrue(wallpaper("wallpaper1.jpg").isFile());
		// A second copy takes the next free name, wallpaper1.jpg, and gets a new media row.
		assertFalse(first.equals(nextChooserTarget().getData()));

		// A path that has a media row already is found again.
		assertTrue(wallpaper("wallpaper.jpg").delete());
		selectContextItem(0, 1);
		assertEquals(first, nextChooserTarget().getData());
	}

	@Test
	public void wallpaperAsksForPermissionThenCarriesOn() {
		open(null);
		// Without the permission, the wallpaper action asks for it with request code 2.
		selectContextItem(2, 1);
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
		shadowOf(gallery).clearNextStartedActivities();

		// When a rationale is due, a dialog appears first, and its positive button asks again.
		shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
		selectContextItem(2, 1);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
		shadowOf(gallery).clearNextStartedActivities();

		// When denied, nothing starts; when granted, the pending wallpaper action resumes and
		// reaches the chooser.
		gallery.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
		assertNull(shadowOf(gallery).getNextStartedActivity());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
		gallery.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
		assertEquals(Intent.ACTION_ATTACH_DATA, nextChooserTarget().getAction());
	}

	@Test
	public void wallpaperFallsBackToPickerThenDirectWrite() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
		// With activity checks on and nothing that handles the chooser or ACTION_SET_WALLPAPER,
		// the photo is written directly and no activity starts.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		open(null);
		selectContextItem(0, 1);
		assertNull(shadowOf(gallery).getNextStartedActivity());
		// Only the broadcast that follows the direct write brings the toast, once.
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// The second broadcast adds no toast.
		assertEquals(1, ShadowToast.shownToastCount());

		// Once a picker handles ACTION_SET_WALLPAPER in the default category, it is started
		// instead of the direct write.
		ComponentName picker = new ComponentName("picker", "picker.Picker");
		shadowOf(gallery.getPackageManager()).addActivityIfNotPresent(picker);
		android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_SET_WALLPAPER);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(gallery.getPackageManager()).addIntentFilterForActivity(picker, filter);
		selectContextItem(0, 1);
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
	}
}

/*
 * Shows a grid of photo thumbnails read from app assets and lets the user open a photo, share it
 * or set it as wallpaper. onCreate sizes square thumbnails from the display and attaches
 * ThumbnailAdapter, whose holders send taps to onItemClick and build a context menu in which the
 * group id picks the action and the item id carries the position. The wallpaper action first
 * checks storage write permission, keeping the position in pendingPosition for
 * onRequestPermissionsResult. It then either streams the asset into WallpaperManager or copies it
 * into public Pictures storage and offers an ACTION_ATTACH_DATA chooser. A receiver registered in
 * onCreate and unregistered in onDestroy shows a toast for a wallpaper change while
 * wallpaperPending is set.
 */
package com.mivorio.dev623844.app665061;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery102136 extends MivorioActivity implements ItemClickListener{
	/**
	 * Request code for the storage permission; onRequestPermissionsResult matches it to resume the
	 * wallpaper action for pendingPosition.
	 */
	private static final int REQUEST_WRITE_STORAGE = 2;

	/**
	 * Static, so shared by every instance. The holder reads these flags when it is built and when
	 * its menu opens, and they decide whether the context menu exists and which entries it has.
	 */
	private static boolean wallpaperEnabled = !ShareIntents.isWallpaperDisabled();
	private static boolean shareEnabled = true;
	private static MivorioActivity.DeviceInfo deviceInfo = new MivorioActivity.DeviceInfo();

	/**
	 * Adapter with one item per entry of the thumbnail index array. Each thumbnail comes from the
	 * SettingsStore cache, with an AssetImageLoader handed over for images not yet cached.
	 */
	public static final class ThumbnailAdapter extends RecyclerView.Adapter {
		private final LayoutInflater inflater;
		String[] files;
		private SettingsStore settings = null;
		Resources resources;
		/**
		 * Positions from this index array are later passed to getPhotoPath, which reads the
		 * full-size photo array at the same position. That array needs at least as many entries as
		 * this one.
		 */
		int fileArrayRes = R.array.Gallery102136_photo_index_files;
		private ItemClickListener listener;
		private int thumbSize;


		public ThumbnailAdapter(Context context, int itemSize, ItemClickListener listener) {
			inflater = LayoutInflater.from(context);
			settings = SettingsStore.getInstance(context);
			resources = context.getResources();
			files = resources.getStringArray(fileArrayRes);

			thumbSize = itemSize;
			this.listener = listener;
		}


		@Override
		public final int getItemCount() {
			return files.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ThumbnailHolder thumb = (ThumbnailHolder) holder;
			if (thumb != null) {
				if (thumb.thumbnail != null) {
					// Thumbnail asset path under the gallery folder; an index entry "a.jpg" gives
					// "Gallery102136/gallery_0/a.jpg".
					String filename = "Gallery102136/gallery_0/" + files[position];
					AssetImageLoader loader = new AssetImageLoader(thumb.thumbnail, filename);
					// The tag marks the asset this view is waiting for. It is cleared only when
					// the cache returns a drawable at once, so a view that keeps its tag got no
					// image from this call.
					thumb.thumbnail.setTag(filename);
					BitmapDrawable b = settings.getDrawable(filename, loader);
					if (b != null) {
						thumb.thumbnail.setImageDrawable(b);
						thumb.thumbnail.setTag(null);
					}
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// attachToRoot is false because RecyclerView adds the row itself; the parent is passed
			// only so the layout params resolve.
			View row= LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);

			return new ThumbnailHolder(row, thumbSize, listener);
		}

		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private ItemClickListener listener;

			public ThumbnailHolder(View row, int thumbSize, ItemClickListener listener) {
				super(row);
				this.listener = listener;
				row.setOnClickListener(this);
				// The menu listener is set only when at least one menu action is enabled, so with
				// both off a long press shows no menu.
				if (Gallery102136.wallpaperEnabled || Gallery102136.shareEnabled) {
					row.setOnCreateContextMenuListener(this);
				}

				thumbnail = (ImageView) row.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Forces the image to the square size computed in the activity's onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
				}
			}


			@Override
			public final void onClick(View v) {

				if (listener != null) {
					// getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the item has
					// no current position, and that value is passed on unchanged.
					int position = getAdapterPosition();
					listener.onItemClick(position);
				}

			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The item id is the adapter position and the group id picks the action (1
				// wallpaper, 3 share). onContextItemSelected decodes both and ignores id -1.
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (Gallery102136.wallpaperEnabled) {
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (Gallery102136.shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}


	/**
	 * Stays -1 until onCreate fills it from MenuActions.
	 */
	int currentIndex = -1;
	/**
	 * Set only just before a direct WallpaperManager.setStream call, and cleared on failure or
	 * after the toast. A change made through the chooser therefore shows no toast here.
	 */
	private boolean wallpaperPending = false;

	final class WallpaperReceiver extends BroadcastReceiver{
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast toastMessage = Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG);
				toastMessage.show();
				wallpaperPending = false;
			}
		}
	}

	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	protected RecyclerView.LayoutManager layoutManager;
	private int thumbSize = 0;
	private int columnCount = 0;
	protected RecyclerView recycler;
	private int layoutType = 1;
	ThumbnailAdapter thumbnailAdapter;


	/**
	 * Both are set before any permission request, so the result callback and the rationale dialog
	 * can reuse them after the activity regains focus.
	 */
	int permissionRequestCode;
	private int pendingPosition;


	/**
	 * Looks up the MediaStore row whose DATA column equals the absolute path and returns its URI;
	 * id 42 gives EXTERNAL_CONTENT_URI with "/42" appended. With no row but an existing file, it
	 * inserts a row holding only DATA and returns the new URI, otherwise null. The cursor is
	 * closed in finally on each path.
	 */
	private static Uri findOrInsertMediaUri(Context context, File file) {
		String filePath = file.getAbsolutePath();

		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath },
				null
		);

		try {
			if (cursor != null && cursor.moveToFirst()) {
				//found
				int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
				Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + imageId);
				return uri;
			} else if (file.exists()) {
				//not found, insert
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Copies the asset at position into Pictures/Purple Wallpaper under a name that is not yet
	 * taken, then asks the media scanner to index it. When wallpaperSet is true, the base name is
	 * "wallpaper" and the asset's suffix is kept.
	 */
	private Uri saveToPictures(int position, boolean wallpaperSet) {
		String photoPath = getPhotoPath(position);
		if (photoPath != "") {
			Uri assetUri = Uri.parse(photoPath);
			if (assetUri != null) {
				String assetName = assetUri.getLastPathSegment();
				// The suffix keeps the dot: "a.jpg" gives ".jpg".
				String fileSuffix = assetName.substring(assetName.lastIndexOf("."));
				String pictureName = assetName;
				if (wallpaperSet) {
					if (assetName != null && !"".equals(assetName) ) {
						fileSuffix = assetName.substring(assetName.lastIndexOf("."));
						pictureName = "wallpaper";
					} else {
						fileSuffix = ".jpg";
						pictureName = "wallpaper";
					}
				} else if (assetName == null || "".equals(assetName)) {
					fileSuffix = ".jpg";
					pictureName = "image";
				}
				File pictureDirectory = null;
				// From FROYO on, the public Pictures directory comes from the platform; older
				// builds put the same folder under the external storage root by hand.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
					pictureDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Purple Wallpaper");
				} else {
					pictureDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Purple Wallpaper");
				}
				if (!pictureDirectory.exists()) {
					// Created on first use, so the existence loop in uniqueFilePath runs against a
					// real folder.
					pictureDirectory.mkdirs();
				}
				String picturePath = pictureDirectory.getAbsolutePath();
				Uri uri = null;
				if (picturePath != null) {
					picturePath = uniqueFilePath(picturePath, pictureName, fileSuffix);
				}
				if (picturePath != null) {
					Uri pictureUri = Uri.parse(picturePath);
					if (pictureUri != null) {
						uri = pictureUri;
					}
				}
				File pictureFile = null;
				if (uri != null) {
					pictureFile = new File(uri.getPath());
				}
				if (pictureFile != null) {
					try {
						// openFd gives a descriptor over the packaged asset; copyAssetToFile
						// streams it out.
						AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);
						copyAssetToFile(afd, pictureFile);
						// The scan broadcast makes the new file visible to gallery apps and to the
						// MediaStore lookup in setImageAsWallpaper.
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
						sendBroadcast(mediaScanIntent);
					} catch (IOException e) {
						e.printStackTrace();
						// Removes a partial copy, so that no broken picture is offered.
						pictureFile.delete();
					}
				}
				return uri;
			}
		}
		return null;
	}


	private static String uniqueFilePath (String path, String filePrefix, String fileSuffix) {

		String fileSpec = null;
		String fileName = filePrefix + fileSuffix;
		File fileObj = new File(path, fileName);
		int counter = 0;
		while (fileObj.exists())  {
			counter++;
			fileName = filePrefix + counter + fileSuffix;
			fileObj = new File(path, fileName);
		}
		fileSpec = "file://" + path + File.separator + fileName;
		return fileSpec;
	}


	/**
	 * Copies in 8 KB chunks until read returns -1 and closes both streams in finally. An
	 * IOException is logged and rethrown, so saveToPictures can delete the partial file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor fd, File destFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buffer = new byte[8*1024];
			int read;
			in = new BufferedInputStream(fd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destFile));

			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}

		} catch (IOException e) {
			e.printStackTrace();
			throw (e);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw (e);

			}
		}


	}

	/**
	 * Maps an adapter position to its full-size asset path from the photo array. An empty entry
	 * yields "", which every caller checks before acting.
	 */
	private String getPhotoPath(int position) {
		String photoPath = "";
		String[] photoFiles = getResources().getStringArray(R.array.Gallery102136_photo_files);
		if (!"".equals(photoFiles[position])) {
			photoPath = "Gallery102136/gallery_0/" + photoFiles[position];
		} else {
			photoPath = "";
		}
		return photoPath;
	}




	/**
	 * Below GINGERBREAD and without chooser support, the asset is streamed straight into
	 * WallpaperManager. Otherwise setImageAsWallpaper copies the photo and offers a chooser.
	 * wallpaperPending is set before setStream so the resulting broadcast finds it true.
	 */
	private void setWallpaperFromAssets(int position) {
		if (wallpaperEnabled) {
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.isChooserSupported()) {
				String photoPath = getPhotoPath(position);
				if (photoPath != "") {
					try {
						wallpaperPending = true;
						InputStream is = getResources().getAssets().open(photoPath);
						WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
						wallpaperManager.setStream(is);
						is.close();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast toastMessage = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
						toastMessage.show();
					}
				}
			} else {
				setImageAsWallpaper(position);
			}
		}
	}

	/**
	 * Copies the photo into Pictures, resolves a MediaStore content URI for it and offers an
	 * ACTION_ATTACH_DATA chooser with read and write grants. When no activity handles it, this
	 * falls back to the platform picker or to streaming the asset into WallpaperManager.
	 */
	private void setImageAsWallpaper(int position) {
		if (wallpaperEnabled) {
			String photoPath = getPhotoPath(position);
			if (photoPath != "") {
				// wallpaperEnabled is true inside this block, so the copy is always saved under the
				// "wallpaper" base name.
				Uri savedPictureUri = saveToPictures(position, wallpaperEnabled);
				File savedFile = new File(savedPictureUri.getPath());
				Uri fileUri = findOrInsertMediaUri(this, savedFile);
				if (fileUri != null) {
					Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					attachIntent.setDataAndType(fileUri, "image/*");
					attachIntent.putExtra("mimeType", "image/*");
					// The grant flags let the receiving app open the MediaStore URI; NEW_TASK lets
					// the chooser start as its own task.
					attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooserIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException e) {
						if (WallpaperSupport.isPickerAvailable()) {
							WallpaperSupport.showPicker(this);
						} else {
							try {
								if (photoPath != "") {
									wallpaperPending = true;
									InputStream is = getResources().getAssets().open(photoPath);
									WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
									wallpaperManager.setStream(is);
									is.close();
								}
							} catch (IOException e2) {
								wallpaperPending = false;
								Toast toastMessage = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
								toastMessage.show();
							} catch (NullPointerException e2) {
								// ignored
							}
						}
					}
				}
			}
		}
	}


	@Override
	public final void onItemClick(int position) {
		try {
			// The content screen class is looked up by name. If it is absent, the exception is
			// swallowed and the tap does nothing.
			Class<?> cls = Class.forName("com.mivorio.dev623844.app665061.Gallery102136_Content");
			Intent i = new Intent(this, cls);
			// CLEAR_TOP reuses an existing content activity in the task by removing the activities
			// above it; "index_position" tells it which photo to show.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("index_position", position);
			ActivityLauncher.start(this, i);

		} catch (ClassNotFoundException e) {
			// ignored
		}
	}

	@Override
	protected final boolean isRootActivity() {
		return false;
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityType() {
		return "Photo Index";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery102136_activity_title);
	}

	@Override
	protected final boolean isTabletLayout() {
		// The shared static DeviceInfo decides tablet layout for this activity.
		return deviceInfo.isTablet(this, "none");
	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public final void refreshAds() {
		super.refreshAds();
		// Reloads the banner into the same container that onCreate fills.
		AdLoader.loadAds(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.AdType.Banner);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id is the adapter position set in onCreateContextMenu; -1 skips all handling
		// and goes to the superclass.
		int position = item.getItemId();
		if (position != -1) {
			switch (item.getGroupId()) {
				case 1:
					if (wallpaperEnabled) {
						// A request made from the rationale dialog lands in the same
						// onRequestPermissionsResult case.
						permissionRequestCode = REQUEST_WRITE_STORAGE;
						pendingPosition = position;
						// With the permission already granted, the wallpaper is set at once;
						// otherwise it resumes in onRequestPermissionsResult.
						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
								!= PackageManager.PERMISSION_GRANTED) {
							// Should we show an explanation?
							if (ActivityCompat.shouldShowRequestPermissionRationale(this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								// Explain why the permission is needed; the request is made from the dialog.
								String message = getString(R.string.file_save_permission_request);
								final DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (which == DialogInterface.BUTTON_POSITIVE) {
											ActivityCompat.requestPermissions(Gallery102136.this,
													new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
													permissionRequestCode);
										}
									}
								};
								// Both buttons share the listener, but only the positive button
								// requests the permission; cancel just closes the dialog.
								new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, dialogListener).setNegativeButton(android.R.string.cancel, dialogListener).create().show();

							} else {

								// No explanation needed, we can request the permission.
								ActivityCompat.requestPermissions(this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
										REQUEST_WRITE_STORAGE);
							}
						} else {
							setWallpaperFromAssets(position);
						}

					}
					return true;
				case 2:
					return true;
				case 3:
					if (shareEnabled) {
						Intent shareIntent = getShareIntent(position);
						if (shareIntent != null) {
							// getShareIntent returns null for an empty photo entry, and then
							// nothing is started.
							startActivity(shareIntent);
						}
					}
					return true;
				default:
					return super.onContextItemSelected(item);
			}
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Builds an image/jpeg ACTION_SEND whose EXTRA_STREAM is the asset provider authority followed
	 * by the asset path, such as ".../FileAssetProvider/Gallery102136/gallery_0/x.jpg", then wraps
	 * it in a chooser. Returns null when sharing is off or the entry is empty.
	 */
	private Intent getShareIntent(int photoIndex) {

		Intent shareIntent = null;
		if (shareEnabled) {
			shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");
			String outputPath = getPhotoPath(photoIndex);
			if (outputPath!= "") {
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623844.app665061.provider.FileAssetProvider/" + outputPath));
				shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
			} else {
				shareIntent = null;
			}
		}
		return shareIntent;
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy, so the receiver lives as long as the
		// activity.
		registerReceiver(wallpaperReceiver, filter);

		if (currentIndex == -1) {
			currentIndex = MenuActions.getSelectedIndex(this);
		}
		setupToolbar();
		recycler = (RecyclerView) findViewById(R.id.recycler);
		if (recycler != null) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Thumbnails start at a third of the shorter side, and columns are rounded up so they
			// fill the width. For a 1000x1500 display: min(333,500)=333, 1000/333=3, 3 < 3.003 so
			// 4 columns, then thumbSize=1000/4=250. For 1080x1920: 360, exactly 3 columns, 360.
			thumbSize = Math.min((display.getWidth() / 3), (display.getHeight() / 3));
			this.columnCount = (display.getWidth() / thumbSize);
			if (columnCount < (display.getWidth()/(double)thumbSize)) {
				columnCount++;
			}
			// Recomputed from the final column count so columns times thumbSize does not exceed
			// the width.
			thumbSize = (display.getWidth() / columnCount);
			// Tells RecyclerView that adapter changes do not alter its own size, which holds since
			// every item has the same square size.
			recycler.setHasFixedSize(true);

			// With layoutType at 1, a grid with columnCount columns is used and the
			// spacing decoration is added.
			switch (layoutType) {
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			recycler.setLayoutManager(layoutManager);

			// The activity is the click listener, so holder taps reach onItemClick.
			thumbnailAdapter = new ThumbnailAdapter(this, thumbSize, this);
			if (layoutType == 1) {
				recycler.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
			}
			recycler.setAdapter(thumbnailAdapter);
		}
		AdLoader.loadAds(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.AdType.Banner);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate; without it the receiver would outlive the
		// activity.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override public void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions,
										   int[] grantResults) {
		switch (requestCode) {
			case REQUEST_WRITE_STORAGE: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Resumes the wallpaper action for the position saved before the request; a
					// denial does nothing.
					setWallpaperFromAssets(pendingPosition);
				}
				return;
			}

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				return;
		}
	}

	@Override public void onResume() {
		super.onResume();
	}

	@Override public void onStart() {
		super.onStart();
	}

	@Override public void onStop() {
		super.onStop();
	}


}

/*
 * Shows a swipeable pager of photos bundled in the app's assets, with menus to toggle captions,
 * share the current photo and set it as wallpaper. Photo file names, titles and captions come from
 * three parallel string arrays. The adapter builds a PhotoViewerFragment per position and keeps
 * weak references to them, so a caption change can reach pages that already exist. Sharing copies
 * the asset into internal storage and sends it through a provider URI. Setting a wallpaper first
 * checks storage permission, then copies the asset into a public Pictures folder, resolves a
 * MediaStore entry and offers an attach-data chooser, with WallpaperManager as the fallback. The
 * captionState flag is shared by the menu, the page callbacks, the adapter and the saved instance
 * state.
 */
package com.mivorio.dev623844.app665061;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery102136_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult matches on it to
     * carry on setting the wallpaper once access is granted.
     */
    private static final int SAVE_FILE_PERMISSION_REQUEST_CODE = 2;

    /**
     * Set by ensureStoragePermission just before prompting; the rationale dialog's listener reads
     * it when it asks for the permission again.
     */
    private int permissionRequestCode;

    /**
     * Static, so one helper serves every instance of this activity; isAdEnabled asks it with the
     * "none" key.
     */
    private static MivorioActivity.AdHelper adHelper = new MivorioActivity.AdHelper();

    PhotoViewPager pager;

    PhotoPagerAdapter pagerAdapter;

    int currentIndex = -1;

    /**
     * When true, onCreate opens the pager at the launching intent's "index_position" extra instead
     * of the first page.
     */
    private boolean useIntentIndex = true;

    /**
     * Read once when the activity is constructed. When false, the wallpaper menu items are left
     * out and setWallpaperFromAssets and setImageAsWallpaper do nothing.
     */
    private boolean wallpaperEnabled = !ShareIntents.isWallpaperDisabled();

    private boolean shareEnabled = true;

    /**
     * Starting value of captionState on a fresh launch; when false, the captions item is also
     * removed from the options menu.
     */
    private boolean captionsEnabledDefault = true;

    /**
     * Registered in onCreate and unregistered in onDestroy; together with wallpaperPending it
     * reports a successful direct WallpaperManager call.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    /**
     * Raised just before a direct WallpaperManager.setStream call and lowered when that call fails
     * or when the change broadcast arrives, so the success toast appears only for a change started
     * here.
     */
    private boolean wallpaperPending = false;

    /**
     * Whether captions are shown on every page. It is toggled by the captions item, saved under
     * "CaptionState" and passed to each fragment the adapter builds.
     */
    private boolean captionState = captionsEnabledDefault;

    /**
     * Ignores indexes outside 0..count-1, for example position + 1 while on the last page. For a
     * FragmentStatePagerAdapter, instantiateItem returns the fragment already held for that
     * position or creates one, so the adapter's weak reference is refreshed as a side effect.
     */
    private void applyCaptionState(int pageIndex, boolean showCaption, boolean animated) {
        if (pageIndex >= 0 && pageIndex < pagerAdapter.getCount()) {
            PhotoViewerFragment frag = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, pageIndex);
            if (frag != null) {
                frag.setCaptionVisible(showCaption, animated);
            }
        }
    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Runs on every scroll step, so both the page being left and the page coming in from the
        // right get the current caption state without animation, before either settles.
        applyCaptionState(position, captionState, false);
        applyCaptionState(position + 1, captionState, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // A newly selected page invalidates the view the pager remembered for the previous page.
        pager.currentView = null;
        applyCaptionState(position, captionState, false);
    }

    @Override
    protected final String getContentType() {
        return "Photo";
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery102136_activity_title);
    }

    @Override
    protected final int getThemeStyle() {
        // Swaps the two unpinned detail styles from the base class for their pinned counterparts,
        // keeping the with-image or no-image choice; any other style passes through unchanged.
        int style = super.getThemeStyle();
        if (style == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            style = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (style == R.style.DetailOverrides_UnpinnedNoImage) {
            style = R.style.DetailOverrides_PinnedNoImage;
        }
        return style;
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final boolean isAdEnabled() {
        return adHelper.isEnabled(this, "none");
    }

    @Override
    public final void refreshAds() {
        // Reloads the banner into contentAdLayout after the base class refresh.
        super.refreshAds();
        AdLoader.loadAds(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.AdType.Banner);
    }

    private SettingsStore settings = null;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupToolbar();

        // A restored state takes the saved flag, or true if the key is missing; a fresh start uses
        // captionsEnabledDefault. This must happen before the adapter is attached, because getItem
        // passes captionState to each new fragment.
        captionState = savedInstanceState != null
                ? savedInstanceState.getBoolean("CaptionState", true)
                : captionsEnabledDefault;

        settings = SettingsStore.getInstance(this);

        // Registered before any wallpaper can be set, so the broadcast that follows a
        // WallpaperManager call is caught.
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = (PhotoViewPager)findViewById(R.id.pager);

        // Converts 16 dp to pixels for the gap between pages: at a display density of 2.0 this
        // gives 32 px.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            int index = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // A missing bundle or extra leaves index at -1 and the pager on its first page.
                // Otherwise the pager jumps there without a smooth scroll.
                index = extras.getInt("index_position", -1);
            }
            if (index != -1) {
                pager.setCurrentItem(index, false);
            }
        }

        AdLoader.loadAds(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.AdType.Banner);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        // Drops the inflated captions and wallpaper items when they are turned off. The share item
        // is then added in code and always shown as a toolbar action with its icon.
        if (menu != null) {
            if (!captionsEnabledDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            final MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            case R.id.set_as_wallpaper:
                // The wallpaper is set only after the storage permission check, which may finish
                // later in onRequestPermissionsResult.
                ensureStoragePermission();
                return true;
            case R.id.share:
                Intent shareChooser = createShareChooser(pager.getCurrentItem());
                // createShareChooser returns null when the asset could not be copied or sharing is
                // off, and then nothing is started.
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            case R.id.captions:
                // Flips the shared flag and animates only the visible page. The loop below updates
                // the other pages without animation through the adapter's weak references. It
                // skips positions with no entry and references cleared by destroyItem or by
                // garbage collection.
                captionState = !captionState;
                int currentIndex = pager.getCurrentItem();
                applyCaptionState(currentIndex, captionState, true);

                // Apply the caption state to the other cached fragment instances
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    if (ref != null) {
                        fragment = ref.get();
                    }
                    PhotoViewerFragment frag = (PhotoViewerFragment) fragment;
                    if (i != currentIndex && frag != null) {
                        frag.setCaptionVisible(captionState, false);
                    }
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the caption flag so onCreate and onRestoreInstanceState can bring it back after
        // the activity is recreated.
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", captionState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            // Read before calling super, so the flag is already set while the base class restores
            // the rest of the state.
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Acts on the group ids set in onCreateContextMenu: 1 is wallpaper and 3 is share, while 2
        // is consumed with no action. Any other group goes to the base class. The photo is always
        // the pager's current page, not the view that was pressed.
        int index = pager.getCurrentItem();
        if (index != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        ensureStoragePermission();
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    if (shareEnabled) {
                        Intent intent = createShareChooser(index);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Copies the whole asset into dest in 8 KB chunks, overwriting any file already there. The
     * streams are closed in finally even when reading or writing fails. Failures are printed and
     * rethrown so that saveToPictures can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor asset, File dest) throws IOException {
        InputStream source = null;
        OutputStream destination = null;
        byte[] buffer;
        int bytesRead;
        try {
            buffer = new byte[8192];
            source = new BufferedInputStream(asset.createInputStream());
            destination = new BufferedOutputStream(new FileOutputStream(dest));

            while ((bytesRead = source.read(buffer)) != -1) {
                destination.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (source != null) {
                    source.close();
                }
                if (destination != null) {
                    destination.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private Uri saveToPictures(int position, boolean wallpaperSet) {
        String assetPath = getPhotoPath(position);
        if (assetPath != "") {
            Uri sourceUri = Uri.parse(assetPath);
            if (sourceUri != null) {
                String tmpFileName = sourceUri.getLastPathSegment();
                // Takes everything from the last dot on, so "sunset.jpg" gives ".jpg".
                String extension = tmpFileName.substring(tmpFileName.lastIndexOf("."));

                String desiredFileNameBase;
                String desiredExtension;

                if (wallpaperSet) {
                    if (tmpFileName != null && !"".equals(tmpFileName)) {
                        desiredExtension = tmpFileName.substring(tmpFileName.lastIndexOf("."));
                        desiredFileNameBase = "wallpaper";
                    } else {
                        desiredExtension = ".jpg";
                        desiredFileNameBase = "wallpaper";
                    }
                } else {
                    if (tmpFileName == null || "".equals(tmpFileName)) {
                        desiredFileNameBase = "image";
                        desiredExtension = ".jpg";
                    } else {
                        desiredExtension = extension;
                        desiredFileNameBase = tmpFileName;
                    }
                }
                File path;

                // API 8 and later use the platform's public Pictures directory. Older versions
                // build the same path by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= 8) {
                    path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Purple Wallpaper");
                } else {
                    path = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Purple Wallpaper");
                }

                if (!path.exists()) {
                    // mkdirs also creates missing parent folders. Its result is not checked, so a
                    // failure only shows up as an IOException when the copy opens the file.
                    path.mkdirs();
                }

                String tmpPath = path.getAbsolutePath();
                String freeFilePath = null;
                if (tmpPath != null) {
                    freeFilePath = uniqueFilePath(tmpPath, desiredFileNameBase, desiredExtension);
                }
                Uri freeFileUri = freeFilePath != null ? Uri.parse(freeFilePath) : null;
                File targetFile = null;
                if (freeFileUri != null) {
                    targetFile = new File(freeFileUri.getPath());
                }
                if (targetFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package;
                        // otherwise it throws an IOException, which is caught below.
                        AssetFileDescriptor asset = getResources().getAssets().openFd(assetPath);
                        copyAssetToFile(asset, targetFile);

                        // The scan makes the new file visible to galleries and MediaStore. If the
                        // scan has not indexed the file yet, findOrInsertMediaUri can still insert
                        // a row itself.
                        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, freeFileUri);
                        sendBroadcast(scanFileIntent);
                    } catch (java.io.IOException ioe) {
                        ioe.printStackTrace();
                        // Removes a partial copy, so that no broken picture is offered.
                        targetFile.delete();
                    }
                }
                return freeFileUri;
            }

        }
        return null;
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * builds its content URI from _ID; for example, id 42 gives the images URI plus /42. If no row
     * matches but the file exists, it inserts a row holding just that path and returns the new
     * URI. A missing file gives null. The cursor is closed in finally on every path.
     */
    private static Uri findOrInsertMediaUri(Context context, File targetFile) {
        String filePath = targetFile.getAbsolutePath();
        String columnId = MediaStore.Images.Media._ID;
        String columnData = MediaStore.Images.Media.DATA;

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        ContentResolver resolver = context.getContentResolver();

        String dataEquals = columnData + "=? ";

        Cursor c = resolver.query(uri, new String[] { columnId }, dataEquals, new String[] { filePath }, null);

        try {
            if (c != null && c.moveToFirst()) {
                int fileId = c.getInt(c.getColumnIndex(columnId));
                return Uri.withAppendedPath(uri, String.valueOf(fileId));
            }

            if (targetFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private static String uniqueFilePath(String path, String filename, String extension) {
        String tmpFileName = filename + extension;

        File tmpFile = new File(path, tmpFileName);

        int suffix = 0;

        while (tmpFile.exists()) {
            suffix += 1;
            tmpFileName = filename + suffix + extension;
            tmpFile = new File(path, tmpFileName);
        }

        String freeFilePath = "file://" + path + File.separator + tmpFileName;
        return freeFilePath;
    }

    /**
     * Sets the current page as wallpaper at once when write access to storage is held. Otherwise
     * it asks for the permission, first showing a rationale dialog when the system reports that
     * the user declined before. After a grant, the work continues in onRequestPermissionsResult.
     */
    private void ensureStoragePermission() {
        permissionRequestCode = SAVE_FILE_PERMISSION_REQUEST_CODE;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted.

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                // Explain why the permission is needed before asking again
                showPermissionRationale(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only OK asks again; Cancel goes to the same listener and does
                                // nothing.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    // Request permission
                                    ActivityCompat.requestPermissions(Gallery102136_Content.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCode);
                                }
                            }

                        });

            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        SAVE_FILE_PERMISSION_REQUEST_CODE);
            }
        } else {

            // Permission is already granted, so no prompt or callback is needed.
            setWallpaperFromAssets(pager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // A cancelled prompt gives empty arrays, and a denial leaves the wallpaper unchanged
            // with no message. Other request codes go to the base class.
            case SAVE_FILE_PERMISSION_REQUEST_CODE:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setWallpaperFromAssets(pager.getCurrentItem());

                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    private void showPermissionRationale(String rationale, final DialogInterface.OnClickListener listener) {

        // Both buttons share the listener, which tells them apart by the which argument.
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create().show();
    }

    /**
     * Copies the asset into the app's internal files directory, naming the copy with the current
     * time in milliseconds plus the asset's extension. It then returns an ACTION_SEND intent
     * carrying a provider content URI with read access granted. Returns null when sharing is off,
     * the index has no photo, or any step throws.
     */
    private Intent buildShareIntent(int index) {
        if (shareEnabled) {
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String assetPath = getPhotoPath(index);
            if (assetPath != "") {
                String extension = assetPath.substring(assetPath.lastIndexOf("."));
                String fileName = System.currentTimeMillis() + extension;

                final File fileForShare = new File(getFilesDir(), fileName);
                try {
                    InputStream input = getAssets().open(assetPath);

                    byte[] buffer = new byte[1024];

                    int read;

                    FileOutputStream output = new FileOutputStream(fileForShare);
                    // read returns -1 at the end of the stream, which ends the loop.
                    while ((read = input.read(buffer, 0, 1024)) > 0) {
                        output.write(buffer, 0, read);
                    }
                    output.close();
                    input.close();

                    // The authority is the package name plus ".provider".
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(),
                            getPackageName() + ".provider", fileForShare);

                    // Without this grant, the receiving app could not open the content URI.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    return shareIntent;
                } catch (Exception ex) {
                    return null;
                }
            }
        }
        return null;
    }

    private Intent createShareChooser(int index) {
        if (shareEnabled) {
            Intent intent = buildShareIntent(index);
            if (intent != null) {
                // Wraps the send intent in a chooser titled by share_using; null passes through so
                // callers can skip startActivity.
                return Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Maps a pager index to its asset path under the gallery folder. An out-of-range index or an
     * empty entry in the files array gives the empty string, which callers check before using the
     * path.
     */
    private String getPhotoPath(int index) {
        String assetPath = "";
        String[] files = getResources().getStringArray(R.array.Gallery102136_photo_files);
        if (index >= 0 && index < files.length) {
            if (!"".equals(files[index])) {
                assetPath = "Gallery102136/gallery_0/" + files[index];
            }
        }
        return assetPath;
    }

    private void setWallpaperFromAssets(int index) {
        if (wallpaperEnabled) {
            // API 9 and above, or devices where WallpaperSupport reports a chooser, go through
            // setImageAsWallpaper. Otherwise the asset stream is written straight to
            // WallpaperManager, with wallpaperPending raised first so the change broadcast shows
            // the success toast, and lowered again if the call throws.
            if (Build.VERSION.SDK_INT >= 9 || WallpaperSupport.isChooserSupported()) {
                setImageAsWallpaper(index);
            }
            else {
                String assetPath = getPhotoPath(index);
                if (assetPath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream assetStream = getResources().getAssets().open(assetPath);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(assetStream);
                        assetStream.close();
                    } catch (java.io.IOException ioe) {
                        wallpaperPending = false;
                        Toast message = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                        message.show();
                    }
                }
            }
        }
    }

    /**
     * Saves the photo to public storage, looks up or creates its MediaStore entry, and opens an
     * ACTION_ATTACH_DATA chooser so the user picks the app that applies it. If nothing can handle
     * the chooser, WallpaperSupport's picker is tried; without one, the asset is applied directly
     * through WallpaperManager.
     */
    private void setImageAsWallpaper(int index) {
        if (wallpaperEnabled) {
            String assetPath = getPhotoPath(index);
            if (assetPath != "") {
                Uri wpUri = saveToPictures(index, wallpaperEnabled);
                Uri uri = findOrInsertMediaUri(this, new File(wpUri.getPath()));
                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Lets the chosen app read and write the content URI; NEW_TASK starts the
                    // chooser in its own task.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooserIntent);
                    }
                    catch (ActivityNotFoundException e) {
                        if (WallpaperSupport.isPickerAvailable()) {
                            WallpaperSupport.showPicker(this);
                            return;
                        }

                        // No activity can handle the chooser: set the wallpaper directly
                        try {
                            // Same direct path as setWallpaperFromAssets: the pending flag is
                            // raised before setStream so the change broadcast can confirm success.
                            if (assetPath != "") {
                                try {
                                    wallpaperPending = true;
                                    InputStream assetStream = getResources().getAssets().open(assetPath);
                                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                    wallpaperManager.setStream(assetStream);
                                    assetStream.close();
                                } catch (java.io.IOException ioe) {
                                    wallpaperPending = false;
                                    Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                                    toast.show();
                                }
                            }
                        }
                        catch (NullPointerException e2) {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives every wallpaper change, including changes made by other apps. The pending flag
     * limits the success toast to a change requested here, and it is cleared afterwards.
     */
    final class WallpaperChangedReceiver extends BroadcastReceiver {
        private WallpaperChangedReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast toast = Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG);
                toast.show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Supplies one fragment per entry in the photo files array. fragmentRefs maps each position to
     * a weak reference to its fragment, so the activity can reach live pages without keeping them
     * in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Every call, even one that returns an existing fragment, clears the position's old
            // reference and stores a fresh one.
            Object ret = super.instantiateItem(container, position);
            if (ret != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) ret;
                WeakReference<Fragment> oldRef = fragmentRefs.get(position);
                if (oldRef != null) {
                    oldRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return ret;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The map entry stays, but its reference is cleared, so later lookups for this
            // position get null until the page is built again.
            WeakReference<Fragment> oldRef = fragmentRefs.get(position);
            if (oldRef != null) {
                oldRef.clear();
            }
        }

        @Override
        public Fragment getItem(int index) {

            // Builds the page for index from the three parallel arrays, indexed alike, with the
            // current captionState and settings store. The result is null only when resources or
            // one of the arrays is unavailable.
            Resources res = getResources();
            Fragment ret = null;
            if (res != null) {
                String[] imageNames = res.getStringArray(R.array.Gallery102136_photo_files);
                String[] imageTitles = res.getStringArray(R.array.Gallery102136_photo_titles);
                String[] imageDescriptions = res.getStringArray(R.array.Gallery102136_photo_captions);
                if (imageNames != null && imageTitles != null && imageDescriptions != null) {
                    String path = "Gallery102136/gallery_0/" + imageNames[index];
                    ret = PhotoViewerFragment.newInstance(path, imageTitles[index], imageDescriptions[index], captionState, settings);
                }
            }
            return ret;
        }

        @Override
        public int getCount() {
            // The count always follows the length of the files array, which getItem also indexes
            // the titles and captions with.
            String[] imageFiles = getResources().getStringArray(R.array.Gallery102136_photo_files);
            return imageFiles.length;
        }
    }
}

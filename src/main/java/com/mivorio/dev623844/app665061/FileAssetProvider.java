package com.mivorio.dev623844.app665061;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Content provider to allow accessing a file directly from assets.
 * The URI path, without its leading slash, is the path of the asset file to open.
 */
public class FileAssetProvider extends ContentProvider {
	private AssetManager assetManager;
	@Override
	public boolean onCreate() {
		// The asset manager is cached once and used by every open and query.
		assetManager = getContext().getAssets();
		return true;
	}

	private static String buildOpenError(final Uri uri) {
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}

	@Override
	public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
		return 0;
	}

	/**
	 * Every path is reported as JPEG, whatever its extension.
	 */
	@Override
	public String getType(final Uri uri) {
		// All files are reported as JPEG.
		return "image/jpeg";
	}

	@Override
	public Uri insert(final Uri uri, final ContentValues values) {
		return null;
	}

	@Override
	public ParcelFileDescriptor openFile(final Uri uri, final String mode) {
		// Reads are served by openAssetFile, which is overridden and does not go through this
		// method.
		return null;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		// Strip the leading slash. A path of "/images/a.jpg" becomes the asset path
		// "images/a.jpg".
		final String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);

		if (path == null) {
			throw new FileNotFoundException(buildOpenError(uri));
		}

		AssetFileDescriptor afd;
		try {
			// openFd only works for assets stored uncompressed. Compressed entries fail here.
			afd = assetManager.openFd(path);
		} catch (IOException e) {
			// Any open failure is reported as FileNotFoundException, the only checked exception
			// this override may throw.
			throw new FileNotFoundException(buildOpenError(uri));
		}

		return afd;
	}

	/**
	 * The MIME filter and options are ignored, and the same asset is opened as in openAssetFile.
	 */
	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		final String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);

		if (path == null) {
			throw new FileNotFoundException(buildOpenError(uri));
		}

		AssetFileDescriptor afd;
		try {
			afd = assetManager.openFd(path);
		} catch (IOException e) {
			throw new FileNotFoundException(buildOpenError(uri));
		}

		return afd;
	}

	@Override
	public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
		// Size of the asset in bytes
		long len = 0;

		// Open the asset file
		final String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
		if (path != null) {
			AssetFileDescriptor afd;
			try {
				afd = assetManager.openFd(path);
				if (afd != null) {
					// Get the number of bytes
					len = afd.getLength();

					try {
						// close the file.
						afd.close();
					} catch (IOException e) {
						// Don't care
					}
				}
			} catch (IOException e) {
				// Not found.  Leave as 0
			}
		}

		// Prepare the cursor; the size column is left out when the size is unknown
		String[] columns = (len == 0 ? new String[] {OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA} : new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA});

		// Column order here must match the value order in addRow below.
		final MatrixCursor cursor = new MatrixCursor(columns);

		/*
		 * Each column's value is in the order it is specified when creating the cursor. So "name" is added first,
		 * followed by size.
		 */
		cursor.addRow(len == 0 ? new Object[] {uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()} : new Object[] {uri.getLastPathSegment(), len, "image/jpeg", uri.getLastPathSegment()});

		return cursor;
	}

	@Override
	public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
		return 0;
	}
}

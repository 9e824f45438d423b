/*
 * Content provider that hands out a read-write descriptor on Women_saree.jpg in the app's files
 * dir, whatever Uri is asked for. It creates the file first if it is missing. getType always
 * answers image/jpeg, while query, insert, delete and update return null or 0 and change nothing.
 * A camera app given CONTENT_URI as its output writes its photo through openFile into that file.
 */
package com.dortefen.hijabphoto.suit;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves the temp image in the app's private files dir, so that a camera app can write the photo
 * there when external storage is not mounted.
 */
public final class InternalStorageContentProvider extends ContentProvider
{
	/**
	 * Its path names the same file that openFile opens, though openFile never reads the Uri it is
	 * given.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.dortefen.hijabphoto.suit.provider/Women_saree.jpg");

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(final Uri uri, final String mode) throws FileNotFoundException {
		final File file = new File(getContext().getFilesDir(), "Women_saree.jpg");
		try {
			// MODE_READ_WRITE alone does not create a file, so the file must exist before open;
			// createNewFile just returns false when it is already there.
			file.createNewFile();
		} catch (IOException e) {
			// The IOException is rethrown as FileNotFoundException because that is the only
			// checked exception openFile may declare.
			throw new FileNotFoundException(e.getMessage());
		}
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
	}

	@Override
	public String getType(final Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Cursor query(final Uri uri, final String[] projection, final String selection,
			final String[] selectionArgs, final String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(final Uri uri, final ContentValues values) {
		return null;
	}

	@Override
	public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(final Uri uri, final ContentValues values, final String selection,
			final String[] selectionArgs) {
		return 0;
	}
}

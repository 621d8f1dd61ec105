/*
 * A content provider for tests. register installs one under an authority in Robolectric's
 * ShadowContentResolver. query ignores its uri, projection, selection, arguments and sort order,
 * and returns all the given rows each time. The write methods change nothing.
 */
package com.ixrenia.fake.call.and.sms;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.shadows.ShadowContentResolver;

/**
 * The phone's part in a test: a content provider that answers every query with the same rows,
 * standing for the phone's contacts or audio files.
 */
class TableProvider extends ContentProvider {

	private final String[] columns;
	private final Object[][] rows;

	/**
	 * The arrays are kept as passed in.
	 */
	private TableProvider(String[] columns, Object[][] rows) {
		this.columns = columns;
		this.rows = rows;
	}

	/**
	 * Each row must have one value per column, or MatrixCursor.addRow throws
	 * IllegalArgumentException when queried.
	 */
	static void register(String authority, String[] columns, Object[]... rows) {
		ShadowContentResolver.registerProviderInternal(authority, new TableProvider(columns, rows));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		// A new cursor on each query, so every caller reads from the first row and can close its
		// own cursor.
		MatrixCursor cursor = new MatrixCursor(columns);
		for (Object[] row : rows) {
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}

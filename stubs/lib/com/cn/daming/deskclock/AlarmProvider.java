// Stands in for the alarm library's provider: the alarms table in SQLite, at content://com.cn.daming.deskclock/alarm[/id].
package com.cn.daming.deskclock;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class AlarmProvider extends ContentProvider {

	private SQLiteOpenHelper mHelper;

	@Override
	public boolean onCreate() {
		mHelper = new SQLiteOpenHelper(getContext(), "alarms.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE alarms (_id INTEGER PRIMARY KEY, hour INTEGER, minutes INTEGER, daysofweek INTEGER, enabled INTEGER, message TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	/** A uri ending in an id names that row only. */
	private static String where(Uri uri, String selection) {
		return uri.getPathSegments().size() > 1 ? "_id=?" : selection;
	}

	private static String[] args(Uri uri, String[] selectionArgs) {
		return uri.getPathSegments().size() > 1 ? new String[] { uri.getLastPathSegment() } : selectionArgs;
	}

	private void changed() {
		getContext().getContentResolver().notifyChange(Alarm.CONTENT_URI, null);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor c = mHelper.getReadableDatabase().query("alarms", projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
		// Cursors follow later changes, so a list over one refreshes itself.
		c.setNotificationUri(getContext().getContentResolver(), Alarm.CONTENT_URI);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = mHelper.getWritableDatabase().insert("alarms", null, values);
		changed();
		return ContentUris.withAppendedId(Alarm.CONTENT_URI, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = mHelper.getWritableDatabase().update("alarms", values, where(uri, selection), args(uri, selectionArgs));
		changed();
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = mHelper.getWritableDatabase().delete("alarms", where(uri, selection), args(uri, selectionArgs));
		changed();
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// Returns null for every uri, so this stub reports no MIME type for the table or for a
		// row.
		return null;
	}
}

/*
 * Exposes one SQLite table, "xx", through an Android ContentProvider whose URIs match either the
 * whole table (".../aa", code 2) or one row (".../aa/#", code 1). Each method switches on the
 * UriMatcher code and rejects anything else with IllegalArgumentException. Single-row requests add
 * an _ID condition taken from the second path segment, ANDed with any caller selection. Write
 * methods notify the content resolver for the URI they were given, and query registers its cursor
 * on that URI, so observers see changes. onCreate must run first because every method uses the
 * helper it creates.
 */
package cn.galrifen.gzs.jwzs.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.HashMap;

public class PropertyProvider extends ContentProvider {

	/**
	 * Base collection URI; insert appends each new row id to it to form the returned item URI.
	 */
	public static final Uri CONTENT_URI = Uri
			.parse("content://cn.galrifen.gzs.jwzs.db.PropertyProvider/aa");
	public static String[] COLUMNS={"k","v"};
	/**
	 * Unmatched URIs yield UriMatcher.NO_MATCH, which falls to the default branch everywhere.
	 */
	static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		uriMatcher.addURI("cn.galrifen.gzs.jwzs.db.PropertyProvider", "aa/#", 1);
		uriMatcher.addURI("cn.galrifen.gzs.jwzs.db.PropertyProvider", "aa", 2);

	}

	/**
	 * Raw HashMap that query installs on the builder, so requested columns are translated through
	 * it.
	 */
	private static HashMap projectionMap;
	static {
		projectionMap = new HashMap();
		projectionMap.put(BaseColumns._ID, BaseColumns._ID);
		projectionMap.put("k", "k");
		projectionMap.put("v", "v");
	}
	PropertyDbHelper dbHelper;
	
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count;
		switch (uriMatcher.match(uri)) {
		case 1:
			// For ".../aa/5", getPathSegments() is ["aa", "5"], so index 1 is the row id "5".
			String noteId = uri.getPathSegments().get(1);
			String where = BaseColumns._ID + "=" + noteId;
			// With selection "k=?", the final clause becomes "(k=?) and _id=5", so caller
			// arguments still bind to the caller's placeholders.
			if (!TextUtils.isEmpty(selection)) {
				where = "(" + selection + ") and " + where;
			}
			count = db.delete("xx", where, selectionArgs);
			break;
		case 2:
			count = db.delete("xx", selection, selectionArgs);
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Notifies even when count is 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
		case 1:
			return "vnd.android.cursor.item/xx.oo";

		case 2:
			return "vnd.android.cursor.dir/xx.oo";

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}//match
	}//getType

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (uriMatcher.match(uri) != 2)
			throw new IllegalArgumentException("Unknown URI " + uri);

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long rowId = db.insert("xx", null, values);
		// SQLiteDatabase.insert returns -1 on failure, so that case skips to the SQLException
		// below.
		if (rowId > 0) {
			// Row 7 gives ".../aa/7", which matches code 1 for later reads, updates or deletes.
			Uri noteUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(noteUri, null);
			return noteUri;
		}
		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public boolean onCreate() {
		// Done once per provider instance; each call then asks the helper for a readable or
		// writable database.
		dbHelper=new PropertyDbHelper(this,"hehe");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("xx");
		switch (uriMatcher.match(uri)) {
		case 1:
			qb.setProjectionMap(projectionMap);
			// The builder ANDs this fixed id clause with the caller's selection when it builds the
			// SQL.
			qb.appendWhere(BaseColumns._ID + "=" + uri.getPathSegments().get(1));
			break;
		case 2:
			qb.setProjectionMap(projectionMap);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);

		}

		// A null sortOrder is passed on unchanged, leaving row order to SQLite.
		String orderBy=sortOrder;

		// Get the database and run the query
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String groupBy=null;
		String having=null;
		Cursor c = qb.query(db, projection, selection, selectionArgs, groupBy,
				having, orderBy);
		// Tell the cursor what uri to watch, so it knows when its source data
		// changes
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count;
		switch (uriMatcher.match(uri)) {
		case 1:
			String noteId = uri.getPathSegments().get(1);
			String where = BaseColumns._ID + "=" + noteId;
			if (!TextUtils.isEmpty(selection)) {
				where = "(" + selection + ") and " + where;
			}
			count = db.update("xx", values, where, selectionArgs);
			break;
		case 2:
			count = db.update("xx", values, selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Same rule as delete: observers of this URI are told even when no row changed.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

}

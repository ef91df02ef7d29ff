package cn.galrifen.gzs.jwzs.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import cn.galrifen.gzs.jwzs.http.Logger;

import java.util.HashMap;
import java.util.List;

public class ZSCommProvider extends ContentProvider {

	public static final Uri contentUri = Uri
			.parse("content://cn.galrifen.gzs.jwzs.db.ZSCommProvider");

	/**
	 * Codes returned by uriMatcher. Those ending in _ID address one row through the numeric third
	 * segment; the others address a whole per-user set.
	 */
	private static final int MESSAGE_ID = 1;

	private static final int MESSAGE_CONTENT = 2;

	private static final int ROSTER_ID = 3;

	private static final int ROSTER_CONTENT = 4;

	private static final int GROUPS = 5;

	private static final int GROUP_ID = 6;

	private static final int CONTACTS_WITH_GROUPS = 7;

	private static final int MESSAGE_BY_PAGE = 8;

	private SQLiteOpenHelper dbHelper;

	/**
	 * Every pattern needs at least two segments, kind and username. So whenever a case below runs
	 * the username is known, and a URI with only the kind gets NO_MATCH and reaches the default
	 * branch.
	 */
	static final UriMatcher uriMatcher;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

		uriMatcher.addURI("cn.galrifen.gzs.jwzs.db.ZSCommProvider", "message/*",
				MESSAGE_CONTENT);
		uriMatcher.addURI("cn.galrifen.gzs.jwzs.db.ZSCommProvider", "message/*/#",
				MESSAGE_ID);
		uriMatcher.addURI("cn.galrifen.gzs.jwzs.db.ZSCommProvider", "roster/*",
				ROSTER_CONTENT);
		uriMatcher.addURI("cn.galrifen.gzs.jwzs.db.ZSCommProvider", "roster/*/#",
				ROSTER_ID);
		// 为组添加UriMatcher
		uriMatcher.addURI("cn.galrifen.gzs.jwzs.db.ZSCommProvider", "group/*",
				GROUPS);// username
		uriMatcher.addURI("cn.galrifen.gzs.jwzs.db.ZSCommProvider", "group/*/#",
				GROUP_ID);// username/groupId

		uriMatcher.addURI("cn.galrifen.gzs.jwzs.db.ZSCommProvider",
				"roster_group/*", CONTACTS_WITH_GROUPS);// username
		// A fourth numeric segment selects paging: message/alice/20/10 matches this code, while
		// message/alice/20 matches MESSAGE_ID.
		uriMatcher.addURI("cn.galrifen.gzs.jwzs.db.ZSCommProvider",
				"message/*/#/#", MESSAGE_BY_PAGE);

	}

	/**
	 * appendPath encodes the name, so a name containing a slash stays one segment and
	 * getPathSegments returns it decoded at index 1.
	 */
	public static Uri rosterUri(String name) {
		Uri uri = new Uri.Builder().scheme("content")
				.authority("cn.galrifen.gzs.jwzs.db.ZSCommProvider")
				.appendPath("roster").appendPath(name).build();

		return uri;
	}

	public static Uri messageUri(String name) {
		Uri uri = new Uri.Builder().scheme("content")
				.authority("cn.galrifen.gzs.jwzs.db.ZSCommProvider")
				.appendPath("message").appendPath(name).build();

		return uri;
	}

	/**
	 * Matches GROUPS; appending a row id gives a GROUP_ID URI.
	 */
	public static Uri groupUri(String resource) {
		Uri uri = new Uri.Builder().scheme("content")
				.authority("cn.galrifen.gzs.jwzs.db.ZSCommProvider")
				.appendPath("group").appendPath(resource).build();
		return uri;
	}

	/**
	 * 通过username查找其全部的联系人和组信息
	 */
	public static Uri rosterGroupUri(String name) {
		// Matches CONTACTS_WITH_GROUPS, which only query handles; delete, insert and update throw
		// for it.
		Uri uri = new Uri.Builder().scheme("content")
				.authority("cn.galrifen.gzs.jwzs.db.ZSCommProvider")
				.appendPath("roster_group").appendPath(name).build();

		return uri;
	}

	/**
	 * Deletes from the table the URI selects, always restricted to its username and, for _ID
	 * codes, to the third segment's _id. A caller's selection is wrapped in parentheses so its OR
	 * terms cannot widen that restriction. selectionArgs bind only the caller's placeholders,
	 * since the added terms are literals.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String userName = null;

		List<String> pathSegments = uri.getPathSegments();
		// userName stays null only for URIs that then fail to match and throw.
		if (pathSegments.size() >= 2) {
			// quotes are doubled because the name is put into SQL literals
			userName = pathSegments.get(1).replace("'", "''");
		}

		// The database is opened before matching, so an unknown URI still opens it before
		// throwing. MESSAGE_BY_PAGE and CONTACTS_WITH_GROUPS have no case here and throw too.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count;
		switch (uriMatcher.match(uri)) {
		case MESSAGE_ID:
			String realSelection;
			if (!TextUtils.isEmpty(selection)) {
				// Example: message/alice/7 with selection date<? gives (date<?) and _id=7 and
				// username='alice'.
				realSelection = "(" + selection + ") and _id="
						+ uri.getPathSegments().get(2);
				realSelection += " and username='" + userName + "'";
			} else {
				realSelection = "_id=" + uri.getPathSegments().get(2);
				realSelection += " and username='" + userName + "'";
			}

			count = db.delete("msg", realSelection, selectionArgs);

			break;
		case MESSAGE_CONTENT:// 全部消息的Uri,删除该用户的全部消息
			realSelection = selection;
			if (!TextUtils.isEmpty(realSelection)) {
				realSelection = "(" + realSelection + ") and username='" + userName + "'";
			} else {
				realSelection = "username='" + userName + "'";
			}
			count = db.delete("msg", realSelection, selectionArgs);

			break;
		case ROSTER_CONTENT:
			realSelection = selection;
			if (!TextUtils.isEmpty(realSelection)) {
				realSelection = "(" + realSelection + ") and username='" + userName + "'";
			} else {
				realSelection = "username='" + userName + "'";
			}
			count = db.delete("roster", realSelection, selectionArgs);
			break;
		case ROSTER_ID:
			if (!TextUtils.isEmpty(selection)) {
				realSelection = "(" + selection + ")";
				realSelection += " and username='" + userName + "'";
				realSelection += " and _id=" + uri.getPathSegments().get(2);
			} else {
				realSelection = "username='" + userName + "'";
				realSelection += " and _id=" + uri.getPathSegments().get(2);
			}
			count = db.delete("roster", realSelection, selectionArgs);
			break;
		case GROUPS: {// 全部的组
			realSelection = selection;
			if (!TextUtils.isEmpty(realSelection)) {
				realSelection = "(" + realSelection + ") and username='" + userName + "'";
			} else {
				realSelection = "username='" + userName + "'";
			}
			count = db.delete("rostergroup", realSelection, selectionArgs);
			break;
		}
		case GROUP_ID: {
			if (!TextUtils.isEmpty(selection)) {
				realSelection = "(" + selection + ")";

				realSelection += " and _id=" + uri.getPathSegments().get(2);
				realSelection += " and username='" + userName + "'";

			} else {
				realSelection = "_id=" + uri.getPathSegments().get(2);
				realSelection += " and username='" + userName + "'";
			}
			count = db.delete("rostergroup", realSelection, selectionArgs);
			break;
		}
		default:

			throw new IllegalArgumentException("Unknown uri " + uri);
		}

		// The URI passed in is notified even when count is 0.
		this.getContext().getContentResolver().notifyChange(uri, null);

		return count;
	}

	/**
	 * 根据Uri得到数据类型
	 */
	@Override
	public String getType(Uri uri) {
		// dir types name per-user sets and item types single rows. Every pattern in uriMatcher has
		// a type here, so only unmatched URIs throw.
		switch (uriMatcher.match(uri)) {
		case MESSAGE_CONTENT:
			return "vnd.android.cursor.dir/cn.galrifen.gzs.jwzs.message";
		case MESSAGE_ID:
			return "vnd.android.cursor.item/cn.galrifen.gzs.jwzs.message";
		case ROSTER_ID:
			return "vnd.android.cursor.item/cn.galrifen.gzs.jwzs.roster";
		case ROSTER_CONTENT:
			return "vnd.android.cursor.dir/cn.galrifen.gzs.jwzs.roster";
		case GROUPS:
			return "vnd.android.cursor.dir/cn.galrifen.gzs.jwzs.group";
		case GROUP_ID:
			return "vnd.android.cursor.item/cn.galrifen.gzs.jwzs.group";
		case CONTACTS_WITH_GROUPS:
			return "vnd.android.cursor.dir/cn.galrifen.gzs.jwzs.roster_group";
		case MESSAGE_BY_PAGE:
			return "vnd.android.cursor.dir/cn.galrifen.gzs.jwzs.message.by.page";
		default:
			throw new IllegalArgumentException("Unknown uri " + uri);
		}
	}

	/**
	 * Only set URIs insert: message, roster and group with a name. The _ID codes force -1 and end
	 * in SQLiteException, while roster_group and paging URIs hit the default and throw
	 * IllegalArgumentException.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {

		String userName = null;

		List<String> pathSegments = uri.getPathSegments();
		if (pathSegments.size() >= 2) {
			// Quotes are not doubled here because the name goes into ContentValues, which
			// SQLiteDatabase.insert binds as an argument instead of splicing it into SQL.
			userName = pathSegments.get(1);
		}

		if (values != null && userName != null) {
			// The caller's values are copied before username is added, so the caller's object is
			// not changed. A username already present in values wins over the URI's.
			values = new ContentValues(values);
			if (!values.containsKey("username")) {
				values.put("username", userName);
			}
		}

		long rowID;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Uri _uri = null;

		switch (uriMatcher.match(uri)) {
		case MESSAGE_ID:
			rowID = -1;
			break;
		case MESSAGE_CONTENT:
			rowID = db.insert("msg", null, values);

			break;
		case ROSTER_ID:
			rowID = -1;
			break;
		case ROSTER_CONTENT:
			rowID = db.insert("roster", null, values);

			break;
		case GROUPS:
			rowID = db.insert("rostergroup", null, values);

			break;
		case GROUP_ID:
			rowID = -1;
			// TODO 是否可以填写插入指定ID值？
			break;
		default:

			throw new IllegalArgumentException("Unknown uri " + uri);
		}
		// Example: row 42 inserted through message/alice returns and notifies message/alice/42.
		// Cursors registered on message/alice still hear it, because a cursor's notification URI
		// also covers descendants.
		if (rowID > 0) {
			_uri = ContentUris.withAppendedId(uri, rowID);
			this.getContext().getContentResolver().notifyChange(_uri, null);
			return _uri;
		}
		throw new SQLiteException("Failed to insert row into " + uri);
	}

	@Override
	public boolean onCreate() {
		Logger.info("****************ContentProvider被创建******************");
		// Only builds the helper; the database is opened by the first getWritableDatabase call.
		// Returning true reports that the provider loaded.
		dbHelper = new DatabaseHelper(this, this.getContext(), "jwzs");

		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Logger.debug("query uri=" + uri);
		String userName = null;

		List<String> pathSegments = uri.getPathSegments();
		// Unlike insert, the name here goes into SQL literals, so o'neil becomes o''neil and the
		// literal reads 'o''neil'.
		if (pathSegments.size() >= 2) {
			// quotes are doubled because the name is put into SQL literals
			userName = pathSegments.get(1).replace("'", "''");
		}

		String groupBy = null;
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

		switch (uriMatcher.match(uri)) {
		// Example: message/alice/20/10 yields the limit string 20,10, which SQLite reads as skip
		// 20 rows and return the next 10. No default sort is set, so page order depends on the
		// caller's sortOrder.
		case MESSAGE_BY_PAGE:
			queryBuilder.setTables("msg");
			String realSelection = "username='" + userName + "'";
			queryBuilder.appendWhere(realSelection);
			// paging: "offset,count" from the last two path segments
			groupBy = uri.getPathSegments().get(2) + ","
					+ uri.getPathSegments().get(3);

			break;
		case MESSAGE_ID:
			queryBuilder.setTables("msg");
			realSelection = "_id=" + uri.getPathSegments().get(2);
			realSelection += " AND username='" + userName + "'";
			queryBuilder.appendWhere(realSelection);
			// Newest messages come first unless the caller gives an order.
			if (TextUtils.isEmpty(sortOrder)) {
				sortOrder = "date DESC";
			}

			break;
		case MESSAGE_CONTENT:
			queryBuilder.setTables("msg");
			String rosterId = "username";
			realSelection = rosterId + "='" + userName + "'";
			queryBuilder.appendWhere(realSelection);
			if (TextUtils.isEmpty(sortOrder)) {
				sortOrder = "date DESC";
			}

			break;
		case ROSTER_ID:
			queryBuilder.setTables("roster");
			realSelection = "_id=" + uri.getPathSegments().get(2);
			realSelection += " AND username='" + userName + "'";
			queryBuilder.appendWhere(realSelection);
			if (TextUtils.isEmpty(sortOrder)) {
				// Higher status_mode first, then alias compared without case.
				sortOrder = "status_mode DESC, alias COLLATE NOCASE";
			}

			break;
		case ROSTER_CONTENT:
			queryBuilder.setTables("roster");
			String r = "username";
			realSelection = r + "='" + userName + "'";
			queryBuilder.appendWhere(realSelection);

			if (TextUtils.isEmpty(sortOrder)) {
				sortOrder = "status_mode DESC, alias COLLATE NOCASE";
			}

			break;

		case GROUP_ID: {
			queryBuilder.setTables("rostergroup");
			realSelection = "username='" + userName + "'";
			realSelection += " AND _id=" + uri.getPathSegments().get(2);
			queryBuilder.appendWhere(realSelection);

			if (TextUtils.isEmpty(sortOrder)) {
				sortOrder = "_id ASC";
			}
			break;
		}
		case GROUPS: {
			queryBuilder.setTables("rostergroup");
			realSelection = "username='" + userName + "'";

			queryBuilder.appendWhere(realSelection);

			if (TextUtils.isEmpty(sortOrder)) {
				sortOrder = "_id ASC";
			}
			break;
		}

		// The map qualifies jid, _id and username with rostergroup, so these names are not
		// ambiguous in the join. When projection is null, the map's values become the selected
		// columns.
		case CONTACTS_WITH_GROUPS: {

			HashMap<String, String> projectionMap = new HashMap<String, String>();
			queryBuilder.setProjectionMap(projectionMap);
			projectionMap.put("groupname", "groupname");
			projectionMap.put("jid", "rostergroup.jid");
			projectionMap.put("_id", "rostergroup._id");

			projectionMap.put("alias", "alias");
			projectionMap.put("status_message", "status_message");
			projectionMap.put("status_mode", "status_mode");
			projectionMap.put("username", "rostergroup.username");
			// The join compares only usernames; the jid term added below pairs each group row with
			// its roster entry, so only group rows whose jid appears in roster are returned.
			queryBuilder
					.setTables("rostergroup LEFT OUTER JOIN roster ON rostergroup.username=roster.username");
			realSelection = "rostergroup.username='" + userName + "'";
			realSelection += " AND rostergroup.jid=roster.jid";

			queryBuilder.appendWhere(realSelection);
			break;
		}
		default:

			throw new IllegalArgumentException("Unknown uri " + uri);
		}

		// groupBy is passed as the LIMIT clause
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The eighth argument of SQLiteQueryBuilder.query is the limit, while groupBy and having
		// go as null. The caller's selection is ANDed with the appendWhere terms.
		Cursor c = queryBuilder.query(db, projection, selection, selectionArgs,
				null, null, sortOrder, groupBy);
		// Ties the cursor to the query URI so that notifyChange from insert, update or delete on
		// it or its descendants reaches this cursor's observers.
		c.setNotificationUri(this.getContext().getContentResolver(), uri);

		return c;
	}

	/**
	 * The username restriction is built once before matching, and each _ID case appends its _id
	 * term. MESSAGE_BY_PAGE and CONTACTS_WITH_GROUPS fall to the default and throw.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		String userName = null;

		List<String> pathSegments = uri.getPathSegments();
		if (pathSegments.size() >= 2) {
			// quotes are doubled because the name is put into SQL literals
			userName = pathSegments.get(1).replace("'", "''");
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;

		String realSelection;

		// The caller's selection is parenthesised, as in delete, so it cannot escape the username
		// term.
		if (TextUtils.isEmpty(selection)) {
			realSelection = "username='" + userName + "'";
		} else {
			realSelection = "(" + selection + ") and username='" + userName + "'";
		}
		// Example: roster/alice/3 with no selection updates where username='alice' and _id=3.
		switch (uriMatcher.match(uri)) {

		case MESSAGE_CONTENT:
			count = db.update("msg", values, realSelection, selectionArgs);

			break;
		case MESSAGE_ID:
			realSelection += " and _id=" + uri.getPathSegments().get(2);

			count = db.update("msg", values, realSelection, selectionArgs);

			break;
		case ROSTER_CONTENT:

			count = db.update("roster", values, realSelection, selectionArgs);

			break;

		case ROSTER_ID:
			realSelection += " and _id=" + uri.getPathSegments().get(2);

			count = db.update("roster", values, realSelection, selectionArgs);

			break;

		case GROUPS:
			count = db.update("rostergroup", values, realSelection,
					selectionArgs);
			break;

		case GROUP_ID: {
			realSelection += " and _id=" + uri.getPathSegments().get(2);

			count = db.update("rostergroup", values, realSelection,
					selectionArgs);
			break;
		}

		default:
			throw new IllegalArgumentException("Unknown uri " + uri);
		}

		// The URI is notified even when no row changed.
		this.getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

}

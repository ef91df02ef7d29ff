/*
 * Stores user records in the edu_system_user_info table, carried in Attachment objects whose
 * setters are paired with the table columns. insertUser and readUsers must keep the same pairing;
 * for example, student_no travels through setFileName and getFileName, and academy through
 * setMimeType and getMimeType. Both write methods call notifyChange on UserInfoColumns.contentUri
 * so observers of that URI see the change. The helper is constructed from the Context for each
 * instance rather than taken from getInstance, and each method opens and closes its own database.
 */
package cn.galrifen.gzs.jwzs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.galrifen.gzs.jwzs.entity.Attachment;
import cn.galrifen.gzs.jwzs.service.CampusType;

public class UserInfoDao {
	
	private String[] userColumns;
	private AppDatabaseHelper dbHelper;
	private Context context;

	public UserInfoDao(Context context) {
		super();
		this.context = context;
		userColumns = new String[] { "academy", "class", "major", "name",
				"password", "student_no", "update_time", "id", "area" };
		dbHelper = new AppDatabaseHelper(context);
	}

	/**
	 * Returns null, not an empty array, when the cursor has no rows, so callers check for null
	 * before indexing.
	 */
	private Attachment[] readUsers(Cursor cursor) {
		Attachment[] users = null;
		int count = cursor.getCount();
		if (count != 0 && cursor.moveToFirst()) {
			users = new Attachment[count];
			for (int i = 0; i < count; i++) {
				users[i] = new Attachment();
				users[i].setFileName(cursor.getString(cursor
						.getColumnIndex("student_no")));
				users[i].setMimeType(cursor.getString(cursor
						.getColumnIndex("academy")));
				users[i].setUrl(cursor.getString(cursor
						.getColumnIndex("major")));
				users[i].setFilePath(cursor.getString(cursor
						.getColumnIndex("name")));
				users[i].setUploader(cursor.getString(cursor
						.getColumnIndex("password")));
				users[i].setChecksum(cursor.getString(cursor
						.getColumnIndex("class")));
				users[i].setTimestamp(cursor.getLong(cursor
						.getColumnIndex("update_time")));
				users[i].setLocalPath(cursor.getString(cursor.getColumnIndex("id")));
				// area holds a CampusType ordinal, written by toAreaOrdinal, which stores a null
				// owner as nc.
				users[i].setOwner(CampusType.values()[cursor.getInt(cursor.getColumnIndex("area"))]);
				// The loop is bounded by getCount, and moveToNext only advances the cursor after
				// each row is read.
				cursor.moveToNext();
			}
		}
		return users;
	}
	
	int toAreaOrdinal(CampusType area) {
		return area == null ? CampusType.nc.ordinal() : area.ordinal();
	}

	/**
	 * 插入一条数据
	 * 
	 * @param info
	 *            用户信息
	 * @return 插入行的ID
	 */
	public long insertUser(Attachment info) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("academy", info.getMimeType());
		values.put("student_no", info.getFileName());
		values.put("major", info.getUrl());
		values.put("name", info.getFilePath());
		values.put("password", info.getUploader());
		values.put("class", info.getChecksum());
		values.put(
				"update_time",
				info.getTimestamp() == 0 ? System.currentTimeMillis() : info
						.getTimestamp());
		values.put("id", info.getLocalPath());
		values.put("area", toAreaOrdinal(info.getOwner()));
		long insertIndex = db.insert("edu_system_user_info", null, values);
		db.close();
		// SQLiteDatabase.insert returns -1 on failure; the notification is sent in either case.
		context.getContentResolver().notifyChange(UserInfoColumns.contentUri, null);
		return insertIndex;
	}

	/**
	 * 获得最近更新的一条数据
	 */
	public Attachment getLatestUser() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("edu_system_user_info", userColumns, null, null, null, null, "update_time DESC");
		Attachment[] users = readUsers(cursor);
		cursor.close();
		db.close();
		// Sorting by update_time DESC puts the most recent row first; with no rows readUsers gives
		// null, and this method returns null.
		return users != null ? users[0] : null;
	}

	public Attachment[] getUsersByStudentNo(String studentNo) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("edu_system_user_info", userColumns,
				"student_no=?",
				new String[] { studentNo }, null, null,
				"update_time DESC");
		Attachment[] users = readUsers(cursor);
		cursor.close();
		db.close();
		return users;
	}
	
	public Attachment[] getUsersById(String id) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("edu_system_user_info", userColumns,
				"id=?",
				new String[] { id }, null, null,
				"update_time DESC");
		Attachment[] users = readUsers(cursor);
		cursor.close();
		db.close();
		return users;
	}

	public long deleteUserByStudentNo(String studentNo) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.delete("edu_system_user_info", "student_no=?", new String[] { studentNo });
		db.close();
		context.getContentResolver().notifyChange(UserInfoColumns.contentUri, null);
		// The int count from delete is widened to the long return type.
		return count;
	}
}

/*
 * Stores Funnything records in the funnything_tb table of the shared AppDatabaseHelper database,
 * with lookups, updates and deletes keyed by the seq column. readRecord and toValues convert
 * between cursor rows and Funnything objects over the same five columns, and date is kept as epoch
 * milliseconds. Each public method opens its own database handle from
 * AppDatabaseHelper.getInstance() and closes it before returning, so no connection is held between
 * calls.
 */
package cn.galrifen.gzs.jwzs.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.entity.Funnything;
import cn.galrifen.gzs.jwzs.http.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PendingMessageDao {

	/**
	 * This is the projection for both queries; readRecord looks up each of these five names, so
	 * dropping one breaks reading.
	 */
	private String[] columns = new String[] { "seq",
			"content", "date",
			"status", "username" };

	
	private Funnything readRecord(Cursor cursor) {
		Funnything message = new Funnything();
		message.setContent(cursor.getString(cursor.getColumnIndex("content")));
		message.setDate(new Date(cursor.getLong(cursor.getColumnIndex("date"))));
		message.setSequence(cursor.getString(cursor.getColumnIndex("seq")));
		message.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		message.setUserName(cursor.getString(cursor.getColumnIndex("username")));
		return message;
	}

	/**
	 * 将记录转换为 ContentValues
	 * 
	 * @param message
	 *            记录
	 */
	private ContentValues toValues(Funnything message) {
		ContentValues values = new ContentValues();
		values.put("content", message.getContent());
		// getDate() has to be non-null here; the Date is saved as milliseconds and rebuilt by
		// readRecord.
		values.put("date", message.getDate().getTime());
		values.put("seq", message.getSequence());
		values.put("status", message.getStatus());
		values.put("username", message.getUserName());
		return values;
	}

	public int countRecords() {
		SQLiteDatabase db = AppDatabaseHelper.getInstance()
				.getWritableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from funnything_tb", null);
		// A count(*) query returns exactly one row, so the cursor is read without checking what
		// moveToNext returned.
		cursor.moveToNext();
		int count = cursor.getInt(0);
		cursor.close();
		db.close();
		return count;
	}

	public List queryByStatus(int status) {
		List data = new ArrayList<Funnything>();
		Logger.debug(getClass(), "appContext:" + AppContext.getInstance());
		SQLiteDatabase db = AppDatabaseHelper.getInstance()
				.getReadableDatabase();
		Cursor cursor = db.query("funnything_tb", columns,
				"status=?",
				new String[] { String.valueOf(status) }, null, null,
				"date asc");
		while (cursor.moveToNext()) {
			data.add(readRecord(cursor));
		}
		cursor.close();
		db.close();
		return data;
	}

	public void insertRecord(Funnything message) {
		SQLiteDatabase db = AppDatabaseHelper.getInstance()
				.getWritableDatabase();
		db.insert("funnything_tb", null, toValues(message));
		db.close();
	}

	public void deleteBySeq(String sequence) {
		SQLiteDatabase db = AppDatabaseHelper.getInstance()
				.getWritableDatabase();
		// Removes every row with this seq; a seq that matches no rows deletes nothing.
		db.delete("funnything_tb",
				"seq=?",
				new String[] { sequence });
		db.close();
	}

	public List queryAllRecords() {
		List data = new ArrayList<Funnything>();
		SQLiteDatabase db = AppDatabaseHelper.getInstance()
				.getReadableDatabase();
		Cursor cursor = db.query("funnything_tb", columns,
				null, null, null, null, "date asc");
		while (cursor.moveToNext()) {
			data.add(readRecord(cursor));
		}
		cursor.close();
		db.close();
		return data;
	}

	public void updateRecord(Funnything message) {
		SQLiteDatabase db = AppDatabaseHelper.getInstance()
				.getWritableDatabase();
		// Rewrites all five columns, seq included, on each row whose seq equals the record's own
		// sequence.
		db.update("funnything_tb", toValues(message),
				"seq=?",
				new String[] { message.getSequence() });
		db.close();
	}
}

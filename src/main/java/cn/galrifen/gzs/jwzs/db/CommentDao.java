/*
 * Keeps Exam objects as rows of the comments table and uses submit_state to track which rows still
 * wait to be submitted. insert writes a row without setting submit_state, getUnsubmitted returns
 * the rows whose submit_state is 0, and markSubmitted sets it to 1 for each exam's id. Exam fields
 * map onto columns: exam room to comment_content, seat number to comment_time, score to
 * funny_thing_id and exam name to id.
 */
package cn.galrifen.gzs.jwzs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.galrifen.gzs.jwzs.entity.Exam;

public class CommentDao {

	/**
	 * Projection for getUnsubmitted; order does not matter because each value is read through
	 * getColumnIndex.
	 */
	private String[] columns = { "_id", "comment_content", "comment_time",
			"funny_thing_id", "submit_state", "id", };

	/**
	 * Created once per DAO. Each method gets a database from it and closes that database before
	 * returning.
	 */
	private AppDatabaseHelper dbHelper;

	private Context context;

	public CommentDao(Context context) {
		this.context = context;
		dbHelper = new AppDatabaseHelper(context);
	}

	/**
	 * Runs one update per exam, keyed by getExamId, and returns the total rows changed; an empty
	 * array returns 0.
	 */
	public int markSubmitted(Exam[] exams) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int rows = 0;
		for (Exam exam : exams) {
			ContentValues values = new ContentValues();
			values.put("submit_state", 1);
			rows += db.update("comments", values, "_id=?",
					new String[] { String.valueOf(exam.getExamId()) });
		}
		db.close();
		return rows;
	}

	public long insert(Exam exam) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("comment_content", exam.getExamRoom());
		// A seat number of 0 is replaced by the current time in milliseconds; any other value is
		// stored as given.
		values.put("comment_time", exam.getSeatNumber() == 0 ? System.currentTimeMillis() : exam.getSeatNumber());
		values.put("funny_thing_id", exam.getScore());
		values.put("id", exam.getExamName());

		// SQLiteDatabase.insert returns the new row id, or -1 on failure; observers of
		// CommentsColumns.contentUri are notified in both cases.
		long exam_id = db.insert("comments", null, values);
		db.close();
		context.getContentResolver().notifyChange(CommentsColumns.contentUri, null);
		return exam_id;
	}

	public Exam[] getUnsubmitted() {
		Exam[] exams = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("comments", columns,
				"submit_state=?", new String[] { String.valueOf(0) }, null,
				null, null);
		// Returns null, not an empty array, when no row matches. The array is sized from getCount,
		// so i indexes each row, and setWeek always receives 0 here.
		if (cursor.moveToFirst()) {
			exams = new Exam[cursor.getCount()];
			int i = 0;
			do {
				exams[i] = new Exam();
				exams[i].setExamId(cursor.getInt(cursor
						.getColumnIndex("_id")));
				exams[i].setExamRoom(cursor.getString(cursor
						.getColumnIndex("comment_content")));
				exams[i].setSeatNumber(cursor.getInt(cursor
						.getColumnIndex("comment_time")));
				exams[i].setScore(cursor.getInt(cursor
						.getColumnIndex("funny_thing_id")));
				exams[i].setWeek(cursor.getInt(cursor
						.getColumnIndex("submit_state")));
				exams[i].setExamName(cursor.getString(cursor
						.getColumnIndex("id")));
				i++;
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return exams;
	}
}

/*
 * Keeps Lesson objects as rows of the comment_reply table, with submit_state marking rows that
 * still wait to be submitted. insert leaves submit_state unset, getUnsubmitted reads rows where it
 * is 0, and markSubmitted sets it to 1 by each lesson's course id. A DAO builds its own
 * AppDatabaseHelper, and every method opens a database and closes it before returning.
 */
package cn.galrifen.gzs.jwzs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.galrifen.gzs.jwzs.entity.Lesson;

public class ReplyDao {

	/**
	 * Projection for getUnsubmitted; values are looked up by name with getColumnIndex, so this
	 * order is free.
	 */
	private String[] columns = { "_id", "comment_id", "reply_content",
			"reply_time", "reply_user_id", "submit_state", "id", };

	private AppDatabaseHelper dbHelper;

	private Context context;

	public ReplyDao(Context context) {
		this.context = context;
		dbHelper = new AppDatabaseHelper(context);
	}

	/**
	 * One update per lesson matches _id to getCourseId; the sum of changed rows is returned, 0 for
	 * an empty array.
	 */
	public int markSubmitted(Lesson[] courses) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int rows = 0;
		for (Lesson course : courses) {
			ContentValues values = new ContentValues();
			values.put("submit_state", 1);
			rows += db.update("comment_reply", values, "_id=?",
					new String[] { String.valueOf(course.getCourseId()) });
		}
		db.close();
		return rows;
	}

	public long insert(Lesson course) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Field mapping: course name to id, teacher to reply_user_id, end week to reply_time,
		// location to reply_content, credit to comment_id; getUnsubmitted reverses it.
		values.put("id", course.getCourseName());
		values.put("reply_user_id", course.getTeacher());
		// An end week of 0 stores the current time in milliseconds instead.
		values.put("reply_time", course.getEndWeek() == 0 ? System.currentTimeMillis() : course.getEndWeek());
		values.put("reply_content", course.getLocation());
		values.put("comment_id", course.getCredit());
		// The row id is -1 if the insert failed; CommentReplyColumns.contentUri is notified either
		// way.
		long courseId = db.insert("comment_reply", null, values);
		db.close();
		context.getContentResolver().notifyChange(CommentReplyColumns.contentUri, null);
		return courseId;
	}
	

	
	public Lesson[] getUnsubmitted() {
		Lesson[] courses = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db
				.query("comment_reply", this.columns, "submit_state=?", new String[]{String.valueOf(0)}, null,
						null, null);
		// Null is returned when nothing is unsubmitted. startWeek receives submit_state, so it is
		// always 0 in the result.
		if (cursor.moveToFirst()) {
			courses = new Lesson[cursor.getCount()];
			int i = 0;
			do {
				courses[i] = new Lesson();
				courses[i].setCourseId(cursor.getInt(cursor
						.getColumnIndex("_id")));
				courses[i].setCredit(cursor.getInt(cursor
						.getColumnIndex("comment_id")));
				courses[i].setLocation(cursor.getString(cursor
						.getColumnIndex("reply_content")));
				courses[i].setEndWeek(cursor.getInt(cursor
						.getColumnIndex("reply_time")));
				courses[i].setTeacher(cursor.getString(cursor
						.getColumnIndex("reply_user_id")));
				courses[i].setStartWeek(cursor.getInt(cursor
						.getColumnIndex("submit_state")));
				courses[i].setCourseName(cursor.getString(cursor
						.getColumnIndex("id")));
				i++;
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return courses;
	}
}

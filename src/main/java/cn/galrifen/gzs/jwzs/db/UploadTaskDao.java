/*
 * Persists UploadTask records in the uploadtask table of the shared AppDatabaseHelper database.
 * readTask and toValues translate between rows and tasks; tasks are looked up and deleted by their
 * seq column, while updates target the numeric _id. deleteTaskAndFiles can also remove the local
 * files that tasks point to, reading the rows before deleting them. Each method opens a database
 * handle and closes it before returning.
 */
package cn.galrifen.gzs.jwzs.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.galrifen.gzs.jwzs.entity.UploadTask;
import cn.galrifen.gzs.jwzs.http.StringUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UploadTaskDao {

	/**
	 * readTask looks up each of these names, so _id must stay in the projection next to the data
	 * columns.
	 */
	private String[] columns = new String[]{"_id",
			"seq","date","filepath",
			"status","tasktype",
			"uploadsize","filesize",
			"servepath","filename"};

	private UploadTask readTask(Cursor cursor) {
		UploadTask task = new UploadTask();
		task.setSeq(cursor.getString(cursor.getColumnIndex("seq")));
		task.setDate(new Date(cursor.getLong(cursor.getColumnIndex("date"))));
		task.setFilepath(cursor.getString(cursor.getColumnIndex("filepath")));
		task.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		task.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		task.setType(cursor.getInt(cursor.getColumnIndex("tasktype")));
		task.setUploadSize(cursor.getLong(cursor.getColumnIndex("uploadsize")));
		task.setFileSize(cursor.getLong(cursor.getColumnIndex("filesize")));
		task.setServerPath(cursor.getString(cursor.getColumnIndex("servepath")));
		task.setFilename(cursor.getString(cursor.getColumnIndex("filename")));
		return task;
	}

	/**
	 * 将任务转换为 ContentValues
	 * 
	 * @param task
	 */
	private ContentValues toValues(UploadTask task) {
		// _id is not written, so an insert leaves it to the database and an update never changes
		// it.
		ContentValues values = new ContentValues();
		values.put("filepath", task.getFilepath());
		values.put("seq", task.getSeq());
		// A task with no date is stamped with the current time in milliseconds.
		values.put("date", task.getDate() == null ? System.currentTimeMillis():task.getDate().getTime());
		values.put("status", task.getStatus());
		values.put("tasktype", task.getType());
		values.put("uploadsize", task.getUploadSize());
		values.put("filesize", task.getFileSize());
		values.put("servepath", task.getServerPath());
		values.put("filename", task.getFilename());
		return values;
	}

	public void insertTask(UploadTask task) {
		SQLiteDatabase db = AppDatabaseHelper.getInstance().getWritableDatabase();
		db.insert("uploadtask", null, toValues(task));
		db.close();
	}

	public void deleteBySeq(String sequence) {
		SQLiteDatabase db = AppDatabaseHelper.getInstance()
				.getWritableDatabase();
		db.delete("uploadtask",
				"seq=?",
				new String[] { sequence });
		db.close();
	}
	
	/**
	 * 删除任务，如果条件成立将删除任务文件
	 * @param sequence 任务序号
	 * @param needDeleteFile 是否删除任务文件
	 */
	public void deleteTaskAndFiles(String sequence,boolean needDeleteFile) {
		// The rows are read before the delete because the file paths exist only in them.
		List<UploadTask> tasks = queryBySeq(sequence);
		// Files are removed only when needDeleteFile is true and at least one row matched; the
		// boolean from File.delete is not checked, so a missing file does not stop the row delete.
		if(!StringUtils2.isEmpty(tasks)&&needDeleteFile){
			for (UploadTask task : tasks) {
				String filepath = task.getFilepath();
				
				new File(filepath).delete();
			}
		}
		SQLiteDatabase db = AppDatabaseHelper.getInstance()
				.getWritableDatabase();
		db.delete("uploadtask",
				"seq=?",
				new String[] { sequence });
		db.close();
	}
	
	public boolean existsByStatusAndSeq(int status,String sequence){
		SQLiteDatabase db = AppDatabaseHelper.getInstance().getReadableDatabase();
		// count(*) yields a single row, read without checking moveToNext; any count above zero
		// gives true.
		Cursor cursor = db.rawQuery("select count(*) from uploadtask where status=? and seq=?", new String[]{String.valueOf(status),sequence});
		boolean result = false;
		cursor.moveToNext();
		if(cursor.getInt(0)>0){
			result = true;
		}
		cursor.close();
		db.close();
		return result;
	}

	public List<UploadTask> queryBySeq(String sequence){
		List<UploadTask> tasks = new ArrayList<UploadTask>();
		SQLiteDatabase db = AppDatabaseHelper.getInstance().getReadableDatabase();
		Cursor cursor = db.query("uploadtask", columns, "seq=?", 
				new String[] { sequence }, null, null,"date desc");
		while (cursor.moveToNext()) {
			tasks.add(readTask(cursor));
		}
		cursor.close();
		db.close();
		return tasks;
	}

	public void updateTask(UploadTask task) {
		SQLiteDatabase db = AppDatabaseHelper.getInstance()
				.getWritableDatabase();
		// Matches by task.getId(), so the task must carry its row id, as readTask sets it; an id
		// that matches no row updates nothing.
		db.update("uploadtask", toValues(task),
				"_id=?",
				new String[] { String.valueOf(task.getId()) });
		db.close();
	}

}

/*
 * Saves and loads a student's credit and GPA summary rows in edu_system_user_statistics_info,
 * copying between CourseSummary's public fields and the matching columns. Each call opens the
 * database through its helper, runs one insert, delete or query, and closes it. Writes then notify
 * StatisticsInfoColumns.contentUri. Nothing limits a student to one row, so queryStatistics
 * returns an array, or null when there are none.
 */
package cn.galrifen.gzs.jwzs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.galrifen.gzs.jwzs.entity.CourseSummary;

public class StatisticsInfoDao {
    private AppDatabaseHelper dbHelper;
    private Context context;
    /**
     * Projection for queryStatistics; every name here is read by cursorToStatistics.
     */
    private String[] columns = {
            "avg_gpa",
            "gx_credit",
            "student_no",
            "total_credit",
            "total_credit_congx",
            "total_pass_credit",
            "total_score",
            "update_time",
            "zx_credit",
    };

    public StatisticsInfoDao(Context context) {
        this.context = context;
        dbHelper = new AppDatabaseHelper(context);
    }

    /**
     * Copies every row in cursor order into a CourseSummary; returns null rather than an empty
     * array for zero rows.
     */
    private CourseSummary[] cursorToStatistics(Cursor cursor) {
        CourseSummary[] statistics = null;
        int count = cursor.getCount();
        if (count != 0 && cursor.moveToFirst()) {
            statistics = new CourseSummary[count];
            for (int i = 0; i < count; i++) {
                statistics[i] = new CourseSummary();
                statistics[i].studentNo = cursor.getString(cursor.getColumnIndex("student_no"));//学号
                statistics[i].gxCredit = cursor.getDouble(cursor.getColumnIndex("gx_credit"));
                statistics[i].zxCredit = cursor.getDouble(cursor.getColumnIndex("zx_credit"));
                statistics[i].avgGpa = cursor.getDouble(cursor.getColumnIndex("avg_gpa"));
                statistics[i].totalCredit = cursor.getDouble(cursor.getColumnIndex("total_credit"));
                statistics[i].totalCreditCongx = cursor.getDouble(cursor.getColumnIndex("total_credit_congx"));
                statistics[i].totalPassCredit = cursor.getDouble(cursor.getColumnIndex("total_pass_credit"));
                statistics[i].totalScore = cursor.getDouble(cursor.getColumnIndex("total_score"));
                statistics[i].updateTime = cursor.getLong(cursor.getColumnIndex("update_time"));//时间
                cursor.moveToNext();
            }
        }
        return statistics;
    }

    /**
     * Returns the new rowid, or -1 if SQLite rejects the row, and notifies either way; a second
     * call for the same student adds another row, so calling deleteByStudentNo first keeps one.
     */
    public long insertStatistics(CourseSummary statistic) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("student_no", statistic.studentNo);
        contentValues.put("gx_credit", statistic.gxCredit);
        contentValues.put("zx_credit", statistic.zxCredit);
        contentValues.put("avg_gpa", statistic.avgGpa);
        contentValues.put("total_credit", statistic.totalCredit);
        contentValues.put("total_credit_congx", statistic.totalCreditCongx);
        contentValues.put("total_pass_credit", statistic.totalPassCredit);
        contentValues.put("total_score", statistic.totalScore);
        // 0 means unset and becomes the current time in milliseconds.
        contentValues.put("update_time", statistic.updateTime == 0 ? System.currentTimeMillis() : statistic.updateTime);//时间
        long rowId = db.insert("edu_system_user_statistics_info", null, contentValues);
        db.close();
        context.getContentResolver().notifyChange(StatisticsInfoColumns.contentUri, null);
        return rowId;
    }


    /**
     * Returns the count of removed rows, 0 when the student has none.
     */
    public long deleteByStudentNo(String student_no) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long count = db.delete("edu_system_user_statistics_info", "student_no=?", new String[]{student_no});
        db.close();
        context.getContentResolver().notifyChange(StatisticsInfoColumns.contentUri, null);
        return count;
    }

    /**
     * Matches rows on student_no exactly, with no ORDER BY.
     */
    public CourseSummary[] queryStatistics(String student_no) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("edu_system_user_statistics_info", columns,
                "student_no=?",
                new String[]{student_no}, null, null, null);
        CourseSummary[] statistics = cursorToStatistics(cursor);
        cursor.close();
        db.close();
        return statistics;
    }
}

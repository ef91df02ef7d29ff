/*
 * Persists a student's course scores in edu_system_user_grade_info and reads them back as
 * CourseScore objects. insertGrades maps each score to a row inline and cursorToGrades maps rows
 * back, using the same property-to-column pairing both ways. queryGrades and deleteByStudentNo
 * select rows whose student_no equals the value given. Each public call opens the database, does
 * its work and closes it; writes then notify GradeInfoColumns.contentUri.
 */
package cn.galrifen.gzs.jwzs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.galrifen.gzs.jwzs.entity.CourseScore;

public class GradeInfoDao {
    /**
     * Built with the one-argument constructor, so it uses the file dbName named when this DAO was
     * made.
     */
    private AppDatabaseHelper dbHelper;
    private Context context;
    /**
     * Must list every column cursorToGrades reads; a missing name gives getColumnIndex -1 and the
     * getter on it fails.
     */
    private String[] columns = {
            "academy_name",
            "comment",
            "course_attr",
            "course_name",
            "course_natrue",
            "course_number",
            "credit",
            "gpa",
            "grade",
            "make_up_grade",
            "minor_flag",
            "retake_flag",
            "retake_grade",
            "student_no",
            "term",
            "update_time",
            "year",
    };

    public GradeInfoDao(Context context) {
        this.context = context;
        dbHelper = new AppDatabaseHelper(context);
    }

    /**
     * Returns null for no rows; otherwise it builds one CourseScore per row, and the pairings here
     * must match those in insertGrades.
     */
    private CourseScore[] cursorToGrades(Cursor cursor) {
        CourseScore[] grades = null;
        int count = cursor.getCount();
        if (count != 0 && cursor.moveToFirst()) {
            grades = new CourseScore[count];
            for (int i = 0; i < count; i++) {
                grades[i] = new CourseScore();
                grades[i].setId(cursor.getString(cursor.getColumnIndex("student_no")));//学号
                grades[i].setDepartment(cursor.getString(cursor.getColumnIndex("comment")));
                // credit is a TEXT column, so a stored "3.5" is converted back to 3.5 here.
                grades[i].setCredit(cursor.getFloat(cursor.getColumnIndex("credit")));//课程学分
                grades[i].setTerm(cursor.getString(cursor.getColumnIndex("year")));
                grades[i].setCourseName(cursor.getString(cursor.getColumnIndex("term")));
                grades[i].setCampus(cursor.getString(cursor.getColumnIndex("academy_name")));
                grades[i].setRegularScore(cursor.getFloat(cursor.getColumnIndex("grade")));//课程成绩
                grades[i].setGradePoint(cursor.getFloat(cursor.getColumnIndex("gpa")));//学分绩点
                grades[i].setMidtermScore(cursor.getFloat(cursor.getColumnIndex("make_up_grade")));
                grades[i].setCourseCode(cursor.getString(cursor.getColumnIndex("course_number")));
                grades[i].setExamType(cursor.getString(cursor.getColumnIndex("course_name")));
                grades[i].setTeacher(cursor.getString(cursor.getColumnIndex("course_attr")));
                grades[i].setCourseType(cursor.getString(cursor.getColumnIndex("course_natrue")));
                grades[i].setClassNo(cursor.getString(cursor.getColumnIndex("minor_flag")));
                grades[i].setFinalExamScore(cursor.getFloat(cursor.getColumnIndex("retake_grade")));//重修成绩
                grades[i].setRemark(cursor.getString(cursor.getColumnIndex("retake_flag")));//重修标示
                grades[i].setTimestamp(cursor.getLong(cursor.getColumnIndex("update_time")));//时间
                cursor.moveToNext();
            }
        }
        return grades;
    }

    /**
     * Returns how many rows were removed, possibly 0, and notifies in every case.
     */
    public long deleteByStudentNo(String student_no) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long count = db.delete("edu_system_user_grade_info", "student_no=?", new String[]{student_no});
        db.close();
        context.getContentResolver().notifyChange(GradeInfoColumns.contentUri, null);
        return count;
    }

    /**
     * Inserts one row per score with no transaction and counts the inserts that did not return -1,
     * e.g. 10 scores with 2 rejected returns 8; i runs alongside the for-each so contentValues
     * fills in order.
     */
    public long insertGrades(CourseScore[] grades) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long count = 0;
        ContentValues[] contentValues = new ContentValues[grades.length];
        int i = 0;
        for (CourseScore grade : grades) {
            contentValues[i] = new ContentValues();
            contentValues[i].put("student_no", grade.getId());//学号
            contentValues[i].put("comment", grade.getDepartment());
            // SQLite stores this float as text because the column is TEXT, e.g. 2.0 becomes "2.0".
            contentValues[i].put("credit", grade.getCredit());//课程学分
            contentValues[i].put("year", grade.getTerm());//学年度
            contentValues[i].put("term", grade.getCourseName());
            contentValues[i].put("academy_name", grade.getCampus());
            contentValues[i].put("grade", grade.getRegularScore());//课程成绩
            contentValues[i].put("gpa", grade.getGradePoint());//学分绩点
            contentValues[i].put("make_up_grade", grade.getMidtermScore());
            contentValues[i].put("course_number", grade.getCourseCode());
            contentValues[i].put("course_name", grade.getExamType());
            contentValues[i].put("course_attr", grade.getTeacher());
            contentValues[i].put("course_natrue", grade.getCourseType());
            contentValues[i].put("minor_flag", grade.getClassNo());
            contentValues[i].put("retake_grade", grade.getFinalExamScore());
            contentValues[i].put("retake_flag", grade.getRemark());
            // 0 stands for unset and becomes the insert time in milliseconds.
            contentValues[i].put("update_time", grade.getTimestamp() == 0 ? System.currentTimeMillis() : grade.getTimestamp());//时间
            if (db.insert("edu_system_user_grade_info", null, contentValues[i]) != -1) count++;
            i++;
        }
        db.close();
        context.getContentResolver().notifyChange(GradeInfoColumns.contentUri, null);
        return count;
    }

    /**
     * 通过学号查询对应用户的成绩信息
     */
    public CourseScore[] queryGrades(String student_no) {
        // Without ORDER BY, row order is up to SQLite, so callers needing term order must sort;
        // returns null when the student has no rows.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("edu_system_user_grade_info", columns,
                "student_no=?",
                new String[]{student_no}, null, null, null);
        CourseScore[] grades = cursorToGrades(cursor);
        cursor.close();
        db.close();
        return grades;
    }
}

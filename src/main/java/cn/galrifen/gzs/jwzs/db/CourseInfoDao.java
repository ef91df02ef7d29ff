/*
 * Stores and loads a student's timetable in edu_system_user_course_info. Each public method opens
 * the database through the helper built at construction, runs one statement and closes it; writes
 * also notify CourseInfoColumns.contentUri. toContentValues turns a Course into a row and
 * cursorToCourses turns rows back. Both pair each Course property with the same column, so a
 * course inserted and then queried comes back with its values in the same fields.
 */
package cn.galrifen.gzs.jwzs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.galrifen.gzs.jwzs.entity.Course;

public class CourseInfoDao {
    /**
     * Built with the one-argument constructor, so it opens the file AppDatabaseHelper.dbName named
     * when this DAO was created.
     */
    private AppDatabaseHelper dbHelper;
    private Context context;
    /**
     * Projection for queryCourses; cursorToCourses looks up each name, so dropping one makes
     * getColumnIndex return -1 and that read fail.
     */
    private String[] columns = {"class_location",
            "course_link",
            "course_name",
            "exam_way",
            "raw_text",
            "referer_link",
            "student_no",
            "teacher_name",
            "time",
            "update_time",
            "xz",
            "year",
            "term",
    };

    public CourseInfoDao(Context context) {
        this.context = context;
        dbHelper = new AppDatabaseHelper(context);
    }

    /**
     * The property-to-column pairs must stay mirrored in cursorToCourses; student_no is filled
     * from getTerm, so queryCourses and deleteByStudentNo match against that value.
     */
    private ContentValues toContentValues(Course course) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("course_name", course.getCourseName());
        contentValues.put("student_no", course.getTerm());
        contentValues.put("class_location", course.getWeeks());
        contentValues.put("teacher_name", course.getClassroom());
        contentValues.put("time", course.getTeacher());
        contentValues.put("xz", course.getSlot());
        contentValues.put("exam_way", course.getDay());
        contentValues.put("course_link", course.getSessionInfo());
        contentValues.put("referer_link", course.getRawSchedule());
        contentValues.put("raw_text", course.getSessionCode());
        // A timestamp of 0 means unset and becomes the current time in milliseconds; any other
        // value is kept as given.
        contentValues.put("update_time", course.getTimestamp() == 0 ? System.currentTimeMillis() : course.getTimestamp());
        contentValues.put("term", course.getScheduleNote());
        contentValues.put("year", course.getScheduleCode());
        return contentValues;
    }

    /**
     * Returns null, not an empty array, when the cursor has no rows, so callers must check for
     * null; otherwise it builds one Course per row in cursor order.
     */
    private Course[] cursorToCourses(Cursor cursor) {
        Course[] courses = null;
        int count = cursor.getCount();
        if (count != 0 && cursor.moveToFirst()) {
            courses = new Course[count];
            for (int i = 0; i < count; i++) {
                courses[i] = new Course();
                courses[i].setCourseName(cursor.getString(cursor.getColumnIndex("course_name")));//课程名称
                courses[i].setTerm(cursor.getString(cursor.getColumnIndex("student_no")));
                courses[i].setWeeks(cursor.getString(cursor.getColumnIndex("class_location")));
                courses[i].setClassroom(cursor.getString(cursor.getColumnIndex("teacher_name")));
                courses[i].setTeacher(cursor.getString(cursor.getColumnIndex("time")));
                courses[i].setSlot(cursor.getString(cursor.getColumnIndex("xz")));
                courses[i].setDay(cursor.getString(cursor.getColumnIndex("exam_way")));
                courses[i].setSessionInfo(cursor.getString(cursor.getColumnIndex("course_link")));
                courses[i].setRawSchedule(cursor.getString(cursor.getColumnIndex("referer_link")));
                courses[i].setSessionCode(cursor.getString(cursor.getColumnIndex("raw_text")));
                courses[i].setTimestamp(cursor.getLong(cursor.getColumnIndex("update_time")));
                courses[i].setScheduleCode(cursor.getString(cursor.getColumnIndex("year")));
                courses[i].setScheduleNote(cursor.getString(cursor.getColumnIndex("term")));
                cursor.moveToNext();
            }
        }
        return courses;
    }

    /**
     * Returns the number of rows removed, 0 when none match; the change notification is sent even
     * then.
     */
    public long deleteByStudentNo(String student_no) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long count = db.delete("edu_system_user_course_info", "student_no=?", new String[]{student_no});
        db.close();
        context.getContentResolver().notifyChange(CourseInfoColumns.contentUri, null);
        return count;
    }

    /**
     * Inserts row by row without a transaction, so earlier rows stay if a later one fails; only
     * inserts not returning -1 are counted, e.g. 5 courses with one rejected returns 4, and an
     * empty array returns 0 but still notifies.
     */
    public long insertCourses(Course[] courses) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long count = 0;
        ContentValues[] contentValues = new ContentValues[courses.length];
        for (int i = 0, len = courses.length; i < len; i++) {
            contentValues[i] = toContentValues(courses[i]);
            if (db.insert("edu_system_user_course_info", null, contentValues[i]) != -1) {
                count++;
            }
        }
        db.close();
        context.getContentResolver().notifyChange(CourseInfoColumns.contentUri, null);
        return count;
    }

    /**
     * 通过学号查询对应用户的课表信息
     */
    public Course[] queryCourses(String student_no) {
        // No ORDER BY is given, so row order is left to SQLite; the cursor is fully copied into
        // Course objects before both cursor and database are closed.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("edu_system_user_course_info", columns,
                "student_no=?",
                new String[]{student_no}, null, null, null);
        Course[] courses = cursorToCourses(cursor);
        cursor.close();
        db.close();
        return courses;
    }
}

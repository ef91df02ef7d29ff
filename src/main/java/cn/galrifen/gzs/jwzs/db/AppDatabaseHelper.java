/*
 * Creates and versions the app's SQLite schema: ten tables holding user accounts, votes, comments
 * and replies, a student's academic profile, timetable, grades and credit totals, upload tasks and
 * funnything_tb rows. The DAO classes in this package each build a helper with the one-argument
 * constructor, so they open whichever file the static dbName names when they are built. The
 * two-argument constructor and getInstance change that name for every helper built afterwards.
 * Upgrading from an older schema version discards all data and rebuilds it.
 */
package cn.galrifen.gzs.jwzs.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.galrifen.gzs.jwzs.app.AppContext;

public class AppDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Schema version given to SQLiteOpenHelper; raising it above the version stored in the file
     * makes the framework call onUpgrade on the next open, and onUpgrade wipes every table.
     */
    private static final int VERSION = 2;
    /**
     * Static and mutable, so every instance shares it: it starts as "zsjl.db" and is replaced
     * whenever the two-argument constructor runs, after which the one-argument constructor opens
     * that other file.
     */
    private static String dbName = "zsjl.db";

    /**
     * Reads dbName as it stands at this moment; the DAO constructors use this form.
     */
    public AppDatabaseHelper(Context context) {
        super(context, dbName, null, VERSION);
    }

    /**
     * The superclass receives databaseName directly, so storing it in dbName afterwards only
     * affects helpers constructed later.
     */
    public AppDatabaseHelper(Context context, String databaseName) {
        super(context, databaseName, null, VERSION);
        dbName = databaseName;
    }

    /**
     * Returns a new helper on every call, not a cached one, for a file named by
     * AppContext.getUsername(); as a side effect it resets dbName for later one-argument helpers.
     */
    public static AppDatabaseHelper getInstance() {
        return new AppDatabaseHelper(AppContext.getInstance(), AppContext.getUsername());
    }

    /**
     * Runs when the file has no schema yet, and again from onUpgrade after the drops; every table
     * created here must also be in onUpgrade's drop list, or the rebuild would fail on a CREATE
     * TABLE for a table that still exists.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is UNIQUE ON CONFLICT REPLACE with NOCASE collation, so inserting "Abc" when "abc"
        // exists deletes the old row and stores a new one with a fresh _id instead of failing.
        db.execSQL("create table user_tb (_id INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT UNIQUE ON CONFLICT REPLACE COLLATE NOCASE,name text,pwd text,face text,register text,signature text,hobby text,birthday text,personalIntroduce text,sex text,auto_login INTEGER DEFAULT 1,last_login_time INTEGER,type INTEGER,className TEXT);");
        // is_upload is 0 unless the insert sets it; target is required.
        db.execSQL("create table votes (_id integer primary key autoincrement,target text not null,state integer,id TEXT,is_upload INTEGER DEFAULT 0);");
        // funny_thing_id is NOT NULL, so an insert without it is rejected; submit_state defaults
        // to 0.
        db.execSQL("CREATE TABLE comments("
                + " _id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "funny_thing_id INTEGER NOT NULL,"
                + "id TEXT,"
                + "comment_content TEXT,"
                + "comment_time INTEGER,"
                + "submit_state INTEGER DEFAULT 0);");
        // comment_id is NOT NULL, so a reply must name its comment; submit_state defaults to 0.
        db.execSQL("CREATE TABLE comment_reply("
                + " _id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "comment_id INTEGER NOT NULL,"
                + "id TEXT,"
                + "reply_user_id TEXT,"
                + "reply_content TEXT,"
                + "reply_time INTEGER,"
                + "submit_state INTEGER DEFAULT 0);");
        //教务处系统
        db.execSQL("CREATE TABLE edu_system_user_info ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "student_no TEXT,"
                + "password TEXT,"
                + "major TEXT,"
                + "name TEXT,"
                + "academy TEXT,"
                + "class TEXT,"
                + "update_time INTEGER,"
                + "id TEXT,"
                + "area INTEGER);");
        // None of the edu_system tables has a unique key on student_no, so inserting the same data
        // twice keeps both copies; each DAO's deleteByStudentNo is what clears a student's rows.
        db.execSQL("CREATE TABLE edu_system_user_course_info ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "student_no TEXT,"
                + "class_location TEXT,"
                + "time TEXT,"
                + "course_name TEXT,"
                + "teacher_name TEXT,"
                + "xz TEXT,"
                + "exam_way TEXT,"
                + "course_link TEXT,"
                + "referer_link TEXT,"
                + "raw_text TEXT,"
                + "update_time INTEGER,"
                + "year text,"
                + "term text);");
        // credit is TEXT while the scores are REAL; a float written to credit is stored as text,
        // e.g. 3.5 as "3.5", and getFloat converts it back when read.
        db.execSQL("CREATE TABLE edu_system_user_grade_info ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "student_no TEXT,"
                + "year TEXT,"
                + "term TEXT,"
                + "course_number TEXT,"
                + "course_name TEXT,"
                + "course_natrue TEXT,"
                + "course_attr TEXT,"
                + "credit TEXT,"
                + "gpa REAL,"
                + "grade REAL,"
                + "minor_flag TEXT,"
                + "make_up_grade REAL,"
                + "retake_grade REAL,"
                + "academy_name TEXT,"
                + "comment TEXT,"
                + "retake_flag TEXT,"
                + "update_time INTEGER);");
        // All figures are REAL, which StatisticsInfoDao reads with getDouble.
        db.execSQL("CREATE TABLE edu_system_user_statistics_info ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "student_no TEXT,"
                + "gx_credit REAL,"
                + "zx_credit REAL,"
                + "avg_gpa REAL,"
                + "total_credit REAL,"
                + "total_credit_congx REAL,"
                + "total_pass_credit REAL,"
                + "total_score REAL,"
                + "update_time INTEGER);");

        // status defaults to 2 and uploadsize to 0, so a task inserted with only its paths and
        // filesize starts with nothing recorded as uploaded.
        db.execSQL("CREATE TABLE uploadtask("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "filepath TEXT,"
                + "tasktype INTEGER," //任务种类
                + "uploadsize INTEGER DEFAULT 0," //已上传的大小
                + "date INTEGER,"
                + "status INTEGER DEFAULT 2,"
                + "seq TEXT,"
                + "filesize INTEGER,"//文件总大小
                + "servepath TEXT,"
                + "filename TEXT)");//文件名

        // Unlike the other tables it declares no _id column, only SQLite's implicit rowid, and seq
        // must be non-null.
        db.execSQL("create table funnything_tb(seq text not null," +
                "content text ,username text,status integer,date integer)");


    }

    /**
     * Logs, then either leaves everything in place for old version 3 or 4, or drops every table
     * and rebuilds through onCreate; for example, a file at version 1 opened with VERSION 2 falls
     * to default and loses all rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
        Log.w("DBOpenHelper", "Upgrading database from version " + oldVer
                + " to " + newVer + ", which will destroy all old data");
        if (oldVer < newVer) {
            switch (oldVer) {
                case 3:
                case 4:
                    break;
                default:
                    // IF EXISTS keeps a table absent from the old file from aborting the rebuild;
                    // the list must name every table onCreate creates.
                    db.execSQL("DROP TABLE IF EXISTS user_tb");
                    db.execSQL("DROP TABLE IF EXISTS votes");
                    db.execSQL("DROP TABLE IF EXISTS comments");
                    db.execSQL("DROP TABLE IF EXISTS comment_reply");
                    db.execSQL("DROP TABLE IF EXISTS edu_system_user_info");
                    db.execSQL("DROP TABLE IF EXISTS edu_system_user_course_info");
                    db.execSQL("DROP TABLE IF EXISTS edu_system_user_grade_info");
                    db.execSQL("DROP TABLE IF EXISTS edu_system_user_statistics_info");
                    db.execSQL("DROP TABLE IF EXISTS uploadtask");
                    db.execSQL("DROP TABLE IF EXISTS funnything_tb");
                    onCreate(db);
                    break;
            }
        }
    }
}

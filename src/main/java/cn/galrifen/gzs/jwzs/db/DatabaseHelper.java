/*
 * Creates and upgrades the SQLite schema for messages, roster entries and roster groups at schema
 * version 1. SQLiteOpenHelper calls onCreate on the first open of a new database and onUpgrade
 * when the stored version is lower. onUpgrade rebuilds by dropping tables and calling onCreate, so
 * both must cover the same three tables.
 */
package cn.galrifen.gzs.jwzs.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.galrifen.gzs.jwzs.http.Logger;

class DatabaseHelper extends SQLiteOpenHelper {
    final ZSCommProvider provider;
    public DatabaseHelper(ZSCommProvider provider, Context context, String name) {
        // The null cursor factory selects default cursors; the 1 is the schema version compared
        // with the stored one to choose between onCreate and onUpgrade.
        super(context, name, null, 1);
        this.provider = provider;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        String sql;
        // Every msg row must carry a non-null username, so rows of several accounts can share one
        // table.
        sql = "CREATE TABLE msg (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "date INTEGER," + "from_me INTEGER," + "jid TEXT,"
                + "message TEXT," + "read INTEGER," + "pid TEXT,"
                + "type INTEGER," + "username text not null" + ");";
        db.execSQL(sql);

        // 创建一个关于联系人分组的ROS表
        sql = "create table rostergroup("
                + "_id integer primary key autoincrement," + "jid text,"
                + "groupname text," + "username text not null,"
                + "unique (jid,groupname,username) on conflict replace" + ");";
        db.execSQL(sql);

        // The UNIQUE clause with ON CONFLICT REPLACE makes inserting an existing jid and username
        // pair delete the old row and add a new one with a fresh _id.
        sql = ("CREATE TABLE roster (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "jid TEXT, " + "alias TEXT, " + "status_mode INTEGER, "
                + "username TEXT NOT NULL," + "status_message TEXT,"
                + "UNIQUE (jid,username) ON CONFLICT REPLACE);");
        db.execSQL(sql);

        // The indexes on alias and status_mode let SQLite look up or sort roster rows by those
        // columns without scanning the whole table.
        sql = "CREATE INDEX idx_roster_alias ON roster (alias)";
        db.execSQL(sql);

        sql = "CREATE INDEX idx_roster_status ON roster (status_mode)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.warn("Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");

        if (oldVersion < newVersion) // 大于才更新
        {
            // Databases stored at version 3 or 4 keep their tables as they are; any other older
            // version, e.g. 2 upgrading to 5, drops all three tables and rebuilds them empty
            // through onCreate.
            switch (oldVersion) {
                case 3:
                case 4:
                    break;

                default:
                    db.execSQL("DROP TABLE IF EXISTS rostergroup");
                    db.execSQL("DROP TABLE IF EXISTS msg");
                    db.execSQL("DROP TABLE IF EXISTS roster");
                    onCreate(db);
                    break;
            }

        }
    }
}

/*
 * Stores and reads account records in the user_tb table through the shared AppDatabaseHelper.
 * insertUser and updateUser build the same ContentValues and pass the password through
 * DesCipher.encrypt. cursorToUsers reverses that mapping when reading, so the column-to-field
 * pairing must match in all three methods. getCurrentUser finds the signed-in account through
 * AccountManager, while getUserById takes an explicit id. Each public method opens the database,
 * runs one statement and closes it before returning.
 */
package cn.galrifen.gzs.jwzs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.http.DesCipher;
import cn.galrifen.gzs.jwzs.http.EmojiUtils;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.helper.AccountManager;
import cn.galrifen.gzs.jwzs.smack.UserType;

public class UserDao {

    public static final Uri CONTENT_URI = Uri.parse("content://cn.galrifen.gzs.provider.jwzs/edu_system_user_info");


    /**
     * Projection for both queries; each column cursorToUsers reads must be listed here, or
     * getColumnIndex returns -1 and the read fails.
     */
    private static final String[] USER_COLUMNS = {"id", "name",
            "pwd", "register",
            "face", "birthday",
            "sex", "hobby",
            "signature",
            "personalIntroduce",
            "auto_login",
            "last_login_time",
            "type", "className"};

    /**
     * Taken from the singleton, so every UserDao instance works on the same helper.
     */
    private AppDatabaseHelper databaseManager = AppDatabaseHelper.getInstance();

    public UserDao() {
    }

    /**
     * The context is not used; the database comes from the singleton helper either way.
     */
    public UserDao(Context context) {
    }

    /**
     * 将查询结果转化为USERS数组
     */
    private User[] cursorToUsers(Cursor c) {
        // Returns null, not an empty array, for a null or empty cursor. Otherwise the array has
        // exactly getCount() entries, filled in cursor order.
        if (c == null || !c.moveToFirst())
            return null;
        int i = 0;
        User users[] = new User[c.getCount()];
        do {
            users[i] = new User();
            users[i].setUsername(c.getString(c
                    .getColumnIndex("id")));
            users[i].setRealName(c.getString(c
                    .getColumnIndex("name")));
            //db.pwd -> user.password
            users[i].setPassword(DesCipher.decrypt(
                    "ENCRYPTION_KEY_PLACEHOLDER", c.getString(c
                    .getColumnIndex("pwd"))));
            users[i].setMajor(c.getString(c
                    .getColumnIndex("register")));
            users[i].setDepartment(c.getString(c
                    .getColumnIndex("face")));
            users[i].setEmail(c.getString(c
                    .getColumnIndex("birthday")));
            users[i].setAddress(c.getString(c
                    .getColumnIndex("sex")));
            users[i].setEnrollmentYear(c.getString(c
                    .getColumnIndex("hobby")));
            users[i].setClassNo(c.getString(c
                    .getColumnIndex("signature")));
            users[i].setPhone(c.getString(c
                    .getColumnIndex("personalIntroduce")));
            users[i].setGrade(c.getInt(c
                    .getColumnIndex("auto_login")));
            users[i].setTimestamp(c.getLong(c
                    .getColumnIndex("last_login_time")));
            // type holds a UserType ordinal, so reordering the enum changes how existing rows
            // decode, and an ordinal outside values() throws ArrayIndexOutOfBoundsException.
            users[i].setPresence(UserType.values()[c.getInt(c
                    .getColumnIndex("type"))]);
            users[i].setSignature(c.getString(c
                    .getColumnIndex("className")));
            i++;
        } while (c.moveToNext());
        return users;
    }

    /**
     * 新增用户记录
     */
    public long insertUser(User user) {
        SQLiteDatabase db = this.databaseManager.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("id", user.getUsername());
        cv.put("name", user.getRealName());
        cv.put("pwd",
                DesCipher.encrypt("ENCRYPTION_KEY_PLACEHOLDER",
                        user.getPassword()));

        cv.put("face", user.getDepartment());
        cv.put("register", user.getMajor());

        cv.put("hobby", user.getEnrollmentYear());
        cv.put("birthday", user.getEmail());
        cv.put("personalIntroduce", user.getPhone());
        cv.put("sex", user.getAddress());
        cv.put("signature", user.getClassNo());
        cv.put("auto_login", user.getGrade());

        // A timestamp of 0 counts as unset and is replaced by the current time in milliseconds,
        // which keeps the newest-first ordering in getCurrentUser meaningful.
        cv.put("last_login_time",
                user.getTimestamp() == 0 ? System.currentTimeMillis() : user
                        .getTimestamp());
        // A null presence is stored as the ordinal of UserType.normal, which cursorToUsers maps
        // back to normal.
        cv.put("type", user.getPresence() == null ? UserType.normal.ordinal() :user.getPresence().ordinal());
        cv.put("className", user.getSignature());
        // SQLiteDatabase.insert returns the new row id, or -1 if the row was rejected.
        long id = db.insert("user_tb", null, cv);
        db.close();
        return id;
    }

    public User getCurrentUser() {
        String username = AccountManager.getInstance().getUsername();
        Logger.debug("loadUser:" + username);
        // The id looked up is the account name after stripAtSuffix. An empty result means no
        // usable account, so null is returned without opening the database.
        String id = EmojiUtils.stripAtSuffix(username);
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        SQLiteDatabase db = this.databaseManager.getReadableDatabase();
        // Newest last_login_time first, so when several rows share the id the most recently
        // logged-in one becomes users[0].
        String order = "last_login_time DESC";
        String selection = "id=?";
        String[] selectionArgs = { id };
        Cursor c = db.query("user_tb", USER_COLUMNS, selection, selectionArgs,
                null, null, order);
        User[] users = cursorToUsers(c);
        c.close();
        db.close();
        return users != null ? users[0] : null;
    }

    /**
     * 根据用户名查询用户
     */
    public User getUserById(String userName) {
        Logger.debug("用户名：" + userName);
        SQLiteDatabase db = databaseManager.getReadableDatabase();
        Cursor c = db.query("user_tb", USER_COLUMNS, "id = ?", new String[]{userName},
                null, null, null);
        User[] users = cursorToUsers(c);
        c.close();
        db.close();

        // An unknown id yields null, because cursorToUsers returns null for an empty cursor.
        return users != null && users.length > 0 ? users[0] : null;
    }


    /**
     * Overwrites every column of the rows whose id equals user.getUsername(), with the same
     * encoding and defaults as insertUser. The return value is the count of rows changed, so 0
     * means no row had that id and nothing was added.
     */
    public long updateUser(User user) {
        SQLiteDatabase db = this.databaseManager.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("id", user.getUsername());
        cv.put("name", user.getRealName());
        cv.put("pwd",
                DesCipher.encrypt("ENCRYPTION_KEY_PLACEHOLDER",
                        user.getPassword()));
        cv.put("face", user.getDepartment());
        cv.put("register", user.getMajor());
        cv.put("birthday", user.getEmail());
        cv.put("sex", user.getAddress());
        cv.put("hobby", user.getEnrollmentYear());
        cv.put("personalIntroduce", user.getPhone());
        cv.put("signature", user.getClassNo());
        cv.put("auto_login", user.getGrade());
        cv.put("last_login_time",
                user.getTimestamp() == 0 ? System.currentTimeMillis() : user
                        .getTimestamp());
        cv.put("type", user.getPresence() == null ? UserType.normal.ordinal() :user.getPresence().ordinal());
        cv.put("className", user.getSignature());

        long id = db.update("user_tb", cv, "id=?", new String[] { user.getUsername() });
        db.close();
        return id;
    }
}

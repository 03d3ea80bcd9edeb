/*
 * Stores saved login sessions in a local SQLite table and matches rows by user name. The single
 * instance opens a writable database once, at construction, and keeps it. getAllSessions reads
 * every row with the most recent login first. update writes a Session back by changing the row
 * with the same user name, or inserting one if none matches. User names and passwords pass through
 * StrUtil.encode on write and StrUtil.decode on read, so lookups by name must use the encoded
 * form.
 */
package com.sdk.ks.kssdk.os.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.kkk.sdk.util.StrUtil;

import com.sdk.ks.kssdk.os.entry.Session;

import java.util.ArrayList;
import java.util.List;

public class UserDataBase {

    // 保存用户session信息的Table
    private static final String TABLE_NAME_SESSION = "session";
    private final String MOBILE = "mobile";
    private final String USERID = "user_id";
    private final String USERNAME = "user_name";
    private final String PASSWORD = "password";
    private final String EMAIL = "email";
    private final String MONEY = "money";
    private String OLDID = "old_id";
    private final String AUTOLOGIN = "auto_login";
    private final String LASTLOGINTIME = "last_login_time";

    private SQLiteDatabase mDb;
    private static UserDataBase instance;

    class DatabaseHelper extends SQLiteOpenHelper {

        private static final int DB_VERSION = 1;
        private static final String mDbName = "user_db";

        public DatabaseHelper(Context context) {
            super(context, mDbName, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // 创建保存用户session信息的table
            db.execSQL("create table if not exists " + TABLE_NAME_SESSION + " ( _id integer primary key autoincrement , " + MOBILE + " String, " + USERID + " String, " + USERNAME
                    + " String, " + OLDID + " String, " + PASSWORD + " String , " + EMAIL + " String , " + MONEY+" integer, " + AUTOLOGIN + " integer, " + LASTLOGINTIME + " long );");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.d("android__log", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_SESSION);
            onCreate(db);
        }
    }

    /**
     * Builds the instance on the first call; later calls return the same instance and ignore the
     * context they pass.
     */
    public static UserDataBase getInstance(Context context) {
        if (instance == null) {
            instance = new UserDataBase(context);
        }
        return instance;
    }

    /**
     * 构造函数
     * 
     * @param context
     */
    private UserDataBase(Context context) {
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        // getWritableDatabase creates or upgrades the database file on first open, running
        // onCreate or onUpgrade before it returns.
        mDb = dbHelper.getWritableDatabase();
    }

    /**
     * 获取所有Session信息
     * 
     * @return
     */
    public Session[] getAllSessions() {
        // Sorted by last_login_time descending, so index 0 is the most recently saved session. An
        // empty table gives null rather than an empty array.
        Cursor cursor = mDb.query(TABLE_NAME_SESSION, null, null, null, null, null, "last_login_time desc ");
        List<Session> collection = new ArrayList<Session>();
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                collection.add(getSession(cursor));
                cursor.moveToNext();
            }
        }
        cursor.close();
        if (collection.size() > 0) {
            return collection.toArray(new Session[collection.size()]);
        } else {
            return null;
        }
    }

    /**
     * 窗体users数据到session
     * 
     * @param c
     * @return
     */
    private Session getSession(Cursor c) {
        Session s = new Session();
        // sessionId comes from the user_id column. User name and password are decoded because
        // parseContenValues stored them encoded.
        s.sessionId = c.getInt(c.getColumnIndex(USERID));
        s.userName = StrUtil.decode(c.getString(c.getColumnIndex(USERNAME)));
        s.password = StrUtil.decode(c.getString(c.getColumnIndex(PASSWORD)));
        s.oldId = c.getString(c.getColumnIndex(OLDID));
        s.mobile = c.getString(c.getColumnIndex(MOBILE));
        s.money=c.getInt(c.getColumnIndex(MONEY));
        s.email = c.getString(c.getColumnIndex(EMAIL));
        s.autoLogin = c.getInt(c.getColumnIndex(AUTOLOGIN));
        s.lastLoginTime = c.getLong(c.getColumnIndex(LASTLOGINTIME));
        return s;
    }

    /**
     * 更新session
     * 
     * @param s
     * @return
     */
    public boolean update(Session s) {
        if (null == s || null == mDb) {
            return false;
        }
        // When newPassword is set, it overwrites password on the Session object itself, so the
        // caller's instance changes too.
        if(s.newPassword!=null){
            s.password=s.newPassword;
        }
        ContentValues values = parseContenValues(s);
        // The where argument is encoded like the stored value so that it matches. update returns
        // the count of changed rows, and 0 means no row has this name, so the values are inserted
        // instead. insert returns -1 on failure, which makes the result false. Example: a first
        // login updates 0 rows, inserts row id 1 and returns true.
        long row = mDb.update(TABLE_NAME_SESSION, values, USERNAME +"=?", new String[]{StrUtil.encode(s.userName)});
        if (row <= 0) {
            row = mDb.insert(TABLE_NAME_SESSION, null, values);
        }
        return row > 0;
    }

    private ContentValues parseContenValues(Session session) {
        if (session == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(USERID, session.sessionId);
        values.put(USERNAME, StrUtil.encode(session.userName));
        values.put(PASSWORD, StrUtil.encode(session.password));
        values.put(MOBILE, session.mobile);
        values.put(MONEY, session.money);
        values.put(OLDID, session.oldId);
        values.put(EMAIL, session.email);
        values.put(AUTOLOGIN, session.autoLogin);
        // The time is set to now on every save rather than taken from the Session, so
        // getAllSessions puts the latest save first.
        values.put(LASTLOGINTIME, System.currentTimeMillis());
        return values;
    }
}

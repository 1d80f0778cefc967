/*
 * Creates and upgrades the app's SQLite database through a helper singleton that is created lazily
 * under synchronization from the application context.
 */
package com.quadarex.driver.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadarex.driver.base.App;

/**
 * 数据库帮助类
 */
public class DbHelper extends SQLiteOpenHelper {

    //数据库版本
    private static final int DATABASE_VERSION = 3;

    //数据库名称
    private static String DATABASE_NAME = "zjDriver.db";

    private static DbHelper helper;

    //单例模式，使用synchronized关键字
    public synchronized static DbHelper getInstance() {
        if (helper == null) {
            helper = new DbHelper(App.getContext());
        }
        return helper;
    }

    //构造函数
    private DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Fresh installs get the current schema straight from these statements, so the CREATE
        // strings must already include every column that onUpgrade adds.
        db.execSQL(UserDB.CREATE_TABLE_SQL);
        db.execSQL(UnUploadGpsDB.CREATE_TABLE_SQL);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The checks are separate ifs, not else-if, so the steps add up. A database at version 1
        // runs both the version-2 and version-3 changes, while one at version 2 runs only the
        // last.
        if (oldVersion < 2) {
            db.execSQL(UserDB.ADD_BUSINESS_TYPE);
            db.execSQL(UnUploadGpsDB.ADD_GET_LOCATION_TIME);
        }
        if (oldVersion < 3) {
            db.execSQL(UserDB.ADD_TECHNOLOGY_CONTENT);
        }

    }

}

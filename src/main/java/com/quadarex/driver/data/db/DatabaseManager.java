/*
 * Keeps one shared writable SQLite handle from DbHelper and reopens it on demand. It also offers a
 * single-thread executor so that database work can run one task at a time.
 */
package com.quadarex.driver.data.db;

import android.database.sqlite.SQLiteDatabase;

import com.quadarex.driver.utils.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DatabaseManager {

    private static final String TAG = "DatabaseManager";

    public static ExecutorService singleThreadPool = Executors.newSingleThreadExecutor();
    private static SQLiteDatabase db;

    private static long userId;

    public static SQLiteDatabase open() {
        // A handle that was closed elsewhere is replaced as well, so open() never returns a closed
        // database. close() sets the field to null so the next open() reopens it.
        if (db == null || !db.isOpen()) {
            db = DbHelper.getInstance().getWritableDatabase();
        }
        return db;
    }

    public static void close() {
        LogUtil.show(TAG, "close()");
        if (db != null) {
            db.close();
            db = null;
        }
    }

}

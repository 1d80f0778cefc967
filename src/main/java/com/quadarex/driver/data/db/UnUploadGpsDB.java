/*
 * Stores GPS points waiting for upload in the un_upload_gps table, matched by order number plus
 * getLocationTime. insertGPS asks hasGpsInfo whether a row with that pair exists, then updates
 * that row or inserts a new one inside a transaction. The select methods read rows back through
 * parser, and the delete methods drop rows at or before a cutoff time, either for one order or for
 * all. Every method goes through DatabaseManager.open(), so all of them share one connection.
 */
package com.quadarex.driver.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quadarex.driver.entity.UploadGpsEntity;

import java.util.ArrayList;
import java.util.List;

public class UnUploadGpsDB {

    /**
     * These column names are used by the schema strings, the ContentValues mapping and the cursor
     * reads alike, so renaming one changes the stored column.
     */
    private static final String UN_UPLOAD_GPS_TABLE = "un_upload_gps";
    private static final String KEY_ID = "_id";
    private static final String KEY_ORDER_NO = "orderNo";
    private static final String KEY_LAT = "lat";
    private static final String KEY_LNG = "lng";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_COURSE = "course";
    private static final String KEY_LOCATION_TIME = "location_time";
    private static final String KEY_GET_LOCATION_TIME = "getLocationTime";


    /**
     * IF NOT EXISTS makes this statement do nothing when the table is already there. The _id
     * column is an autoincrement key that parser never reads back.
     */
    public final static String CREATE_TABLE_SQL = new StringBuilder()
            .append("CREATE TABLE IF NOT EXISTS ").append(UN_UPLOAD_GPS_TABLE).append("(")
            .append(KEY_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
            .append(KEY_ORDER_NO).append(" CHAR(50), ")
            .append(KEY_LOCATION_TIME).append(" LONG, ")
            .append(KEY_HEIGHT).append(" DOUBLE, ")
            .append(KEY_COURSE).append(" CHAR(20), ")
            .append(KEY_LAT).append(" DOUBLE, ")
            .append(KEY_LNG).append(" DOUBLE, ")
            .append(KEY_GET_LOCATION_TIME).append(" DOUBLE")
            .append(")").toString();

    public final static String DROP_TABLE_SQL = new StringBuilder()
            .append("DROP TABLE IF EXISTS ").append(UN_UPLOAD_GPS_TABLE).toString();

    /**
     * DbHelper.onUpgrade runs this for databases older than version 2, which lack the
     * getLocationTime column that ordering, matching and deletion rely on.
     */
    public static String ADD_GET_LOCATION_TIME = "ALTER TABLE "
            + UN_UPLOAD_GPS_TABLE + " ADD COLUMN " + KEY_GET_LOCATION_TIME + " INTEGER";


    /*查询，插入，删除全部GPS列表*/

    /**
     * 查询临时定位点
     * @param size 查询记录数 -1查询全部
     */
    public static List<UploadGpsEntity> selectGPS(String orderNo,int size) {
        // A null limit means no LIMIT clause. Any other size, including 0, becomes the limit, so
        // size 50 returns at most the 50 oldest points of that order by getLocationTime.
        String limit = null;
        if (size!=-1)
        {
            limit = size+"";
        }

        Cursor cursor = DatabaseManager.open().query(UN_UPLOAD_GPS_TABLE, null, KEY_ORDER_NO + "= ?", new String[]{orderNo},
                null, null, KEY_GET_LOCATION_TIME+" ASC", limit);
        List<UploadGpsEntity> gpsEntities = new ArrayList<>();
        while (cursor.moveToNext()) {
            gpsEntities.add(parser(cursor));
        }
        cursor.close();
        return gpsEntities;
    }

    /**
     * 查询本地gps
     */
    public static List<UploadGpsEntity> selectGPS(long startTime,long endTime) {
        // Both bounds are inclusive and the query spans every order. No ordering is requested, so
        // rows come back in whatever order SQLite returns them.
        Cursor cursor = DatabaseManager.open().query(UN_UPLOAD_GPS_TABLE, null,
                KEY_GET_LOCATION_TIME+ ">= "+startTime + " AND "+KEY_GET_LOCATION_TIME + "<= "+endTime,
                null, null, null, null);
        List<UploadGpsEntity> gpsEntities = new ArrayList<>();
        while (cursor.moveToNext()) {
            gpsEntities.add(parser(cursor));
        }
        cursor.close();
        return gpsEntities;
    }


    /**
     * 查询所有本地gps
     */
    public static List<UploadGpsEntity> selectAllGPS() {
        // Returns every stored point across all orders in no set order. An empty table gives an
        // empty list.
        Cursor cursor = DatabaseManager.open().query(UN_UPLOAD_GPS_TABLE, null, null,
                null, null, null, null);
        List<UploadGpsEntity> gpsEntities = new ArrayList<>();
        while (cursor.moveToNext()) {
            gpsEntities.add(parser(cursor));
        }
        cursor.close();
        return gpsEntities;
    }
    /**
     * 删除订单某个时间段的gps
     */
    public static void deleteGPS(String orderNo, long getLocationTime) {
        // Deletes this order's points whose getLocationTime is at or before the given time. For
        // example, a time of 1000 removes rows at 1000 and earlier but keeps a row at 1001.
        DatabaseManager.open().delete(UN_UPLOAD_GPS_TABLE, KEY_ORDER_NO + " = ? AND " +
                        KEY_GET_LOCATION_TIME + " <= ? ", new String[]{
                        orderNo,getLocationTime+""});
    }

    /**
     * 删除所有订单某个时间段的gps
     */
    public static void deleteGPS(long getLocationTime) {
        // Uses the same inclusive cutoff, but across every order.
        DatabaseManager.open().delete(UN_UPLOAD_GPS_TABLE,
                KEY_GET_LOCATION_TIME + " <= ? ", new String[]{
                        getLocationTime+""});
    }

    /**
     * 插入点gps
     */
    public static void insertGPS(UploadGpsEntity gps) {
        if (gps == null) return;
        SQLiteDatabase sqlite = DatabaseManager.open();
        sqlite.beginTransaction();
        try {
            ContentValues contentValues = toValues(gps);
            // The existence check and the write run in one transaction, so a failure in either
            // rolls the write back. Exceptions are only printed and never reach the caller.
            if (hasGpsInfo(gps)) {
                sqlite.update(UN_UPLOAD_GPS_TABLE, contentValues,
                        KEY_ORDER_NO + " = ? AND " + KEY_GET_LOCATION_TIME + " = ?",
                        new String[]{gps.getOrderNo(), gps.getGetMillisecond() + ""});
            } else {
                sqlite.insert(UN_UPLOAD_GPS_TABLE, null, contentValues);
            }
            sqlite.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sqlite.endTransaction();
        }
    }

    /**
     * 插入gps数据
     */
    public static void insertGPS(List<UploadGpsEntity> list) {
        // A null list returns at once, and an empty list commits nothing. All points are written
        // in one transaction, so one failure rolls back the whole batch.
        if (list == null) return;
        SQLiteDatabase sqlite = DatabaseManager.open();
        sqlite.beginTransaction();
        try {
            // Each element is upserted on its order number and getLocationTime. Duplicates within
            // the list therefore end up as one row holding the last such element's values, because
            // the earlier insert is visible to the later check on the same connection.
            for (UploadGpsEntity gps : list) {
                ContentValues contentValues = toValues(gps);
                if (hasGpsInfo(gps)) {
                    sqlite.update(UN_UPLOAD_GPS_TABLE, contentValues,
                            KEY_ORDER_NO + " = ? AND " + KEY_GET_LOCATION_TIME + " = ?",
                            new String[]{gps.getOrderNo(), gps.getGetMillisecond() + ""});
                } else {
                    sqlite.insert(UN_UPLOAD_GPS_TABLE, null, contentValues);
                }
            }
            sqlite.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sqlite.endTransaction();
        }
    }

    /**
     * 删除所有gps数据
     */
    public static void deleteAllGPS() {
        // A null where clause deletes every row, across all orders.
        DatabaseManager.open().delete(UN_UPLOAD_GPS_TABLE, null, null);
    }

    /**
     * 判断gps是否存在
     */
    public static boolean hasGpsInfo(UploadGpsEntity gps) {
        SQLiteDatabase db = DatabaseManager.open();
        Cursor cursor = null;
        boolean hasGpsInfo = false;
        db.beginTransaction();  //手动设置开始事务
        try {
            // When gps is null, the where clause and its arguments are null, so the query matches
            // any row and the method returns true whenever the table is not empty.
            cursor = db.query(UN_UPLOAD_GPS_TABLE, null,
                    gps != null ? KEY_ORDER_NO + " = ? AND " + KEY_GET_LOCATION_TIME + " = ?"
                            : null,
                    gps != null ? new String[]{gps.getOrderNo(), gps.getGetMillisecond() + ""} : null,
                    null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                hasGpsInfo = true;
            }
            db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交
        } catch (Exception e) {
            // 查询失败时视为不存在
        } finally {
            // Ending the transaction and closing the cursor in finally keeps both from leaking
            // even when the query throws.
            db.endTransaction();    //处理完成
            if (cursor != null) {
                cursor.close();
            }
        }
        return hasGpsInfo;
    }

    private static UploadGpsEntity parser(Cursor cursor) {
        UploadGpsEntity gps = new UploadGpsEntity();
        // Columns are looked up by name, so their order in the schema does not matter.
        // location_time fills millisecond, and getLocationTime fills getMillisecond.
        gps.setOrderNo(cursor.getString(cursor.getColumnIndex(KEY_ORDER_NO)));
        gps.setLat(cursor.getDouble(cursor.getColumnIndex(KEY_LAT)));
        gps.setLng(cursor.getDouble(cursor.getColumnIndex(KEY_LNG)));
        gps.setHeight(cursor.getDouble(cursor.getColumnIndex(KEY_HEIGHT)));
        gps.setCourse(cursor.getString(cursor.getColumnIndex(KEY_COURSE)));
        gps.setMillisecond(cursor.getLong(cursor.getColumnIndex(KEY_LOCATION_TIME)));
        gps.setGetMillisecond(cursor.getLong(cursor.getColumnIndex(KEY_GET_LOCATION_TIME)));
        return gps;
    }

    private static ContentValues toValues(UploadGpsEntity gps) {
        ContentValues contentValues = new ContentValues();

        // Both timestamps are stored. getGetMillisecond goes into getLocationTime, which is the
        // value used to match, order and delete rows.
        contentValues.put(KEY_ORDER_NO, gps.getOrderNo());
        contentValues.put(KEY_HEIGHT, gps.getHeight());
        contentValues.put(KEY_COURSE, gps.getCourse());
        contentValues.put(KEY_LAT, gps.getLat());
        contentValues.put(KEY_LNG, gps.getLng());
        contentValues.put(KEY_LOCATION_TIME, gps.getMillisecond());
        contentValues.put(KEY_GET_LOCATION_TIME, gps.getGetMillisecond());
        return contentValues;
    }



}

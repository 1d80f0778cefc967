/*
 * Persists one user's account in the SQLite table "user" and reads it back as a UserEntity.
 * saveUserInfo asks hasUserInfo whether a row with the same userId exists, then updates or
 * inserts; toValues and parser map between entity fields and columns in opposite directions. The
 * role list is flattened into one "|"-joined string by toRoleList and split back by
 * parserRoleList. The create, drop and ALTER statements are public strings for the database setup
 * and upgrade code, and every method opens the database through DatabaseManager.open().
 */
package com.quadarex.driver.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quadarex.driver.entity.RoleListEntity;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户账户信息数据库
 */
public class UserDB {
	
	private static String TABLE_NAME = "user";
	private static final String KEY_ID = "_id";
	private static final String KEY_UID = "userId";
	private static final String KEY_MOBILE = "mobile";
	private static final String KEY_AVATAR = "avatar";
	private static final String KEY_NAME = "name";
	private static final String KEY_TOKEN = "token";
	private static final String KEY_PROVIDER_ID = "providerId";
	private static final String KEY_PROVIDER_NAME = "providerName";
	/**
	 * The entity's status is stored through this constant in the "status" column; toValues and
	 * parser both use it, so changing the value moves both directions at once.
	 */
	private static final String KEY_EMAIL = "status";
	private static final String KEY_ROLE_TYPE = "roleType";
	private static final String KEY_BUSINESS_TYPE = "businessType";
	private static final String KEY_TECHNOLOGY_CONTENT = "technologyContent";

	/**
	 * 创建用户账户信息表
	 */
	public static final String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME
			+ " (" 
			+ KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
			+ KEY_UID + " LONG,"
			+ KEY_AVATAR + " CHAR(30),"
			+ KEY_EMAIL + " CHAR(30),"
			+ KEY_NAME + " CHAR(30),"
			+ KEY_TOKEN + " CHAR(30),"
			+ KEY_MOBILE + " CHAR(30),"
			+ KEY_ROLE_TYPE + " CHAR(30),"
			+ KEY_PROVIDER_ID + " CHAR(30),"
			+ KEY_PROVIDER_NAME + " CHAR(30),"
			+ KEY_BUSINESS_TYPE + " CHAR(30), "
			+ KEY_TECHNOLOGY_CONTENT + " CHAR(30))";

	public static final String DROP_USERINFO = "DROP TABLE IF EXISTS " + TABLE_NAME;
	//数据库升级
	public static String ADD_BUSINESS_TYPE = "ALTER TABLE " + TABLE_NAME +" ADD COLUMN "+KEY_BUSINESS_TYPE+" INTEGER";
	/**
	 * Adds the technologyContent column to a table created without it; SQLite rejects the
	 * statement if the column already exists.
	 */
	public static String ADD_TECHNOLOGY_CONTENT = "ALTER TABLE " + TABLE_NAME +" ADD COLUMN "+KEY_TECHNOLOGY_CONTENT+" CHAR(30)";

	/**
	 * 保存用户信息
	 * @param info
	 * @return
	 */
	public static int saveUserInfo(UserEntity info) {

		// A null entity or a userId of zero or less returns 0 before the database is opened, so
		// hasUserInfo is only ever asked about a positive id from here.
		if(null == info || info.getUserId() <= 0) {
			return 0;
		}

		// Stays -1 if an exception is caught and logged below. Otherwise it is the updated-row count or
		// the new row id from insert.
		int result = -1;
		try {
			SQLiteDatabase db =  DatabaseManager.open();
			if(UserDB.hasUserInfo(info.getUserId())) {
				// No where clause is passed, so these values are written to every row of the
				// table, not only the row whose userId matched.
				result = db.update(TABLE_NAME, toValues(info), null, null);
			} else {
				// insert returns the new row id as a long, or -1 if SQLite rejects the row; the
				// cast keeps it in the int result.
				result = (int) db.insert(TABLE_NAME, null, toValues(info));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取用户信息
	 * @return
	 */
	public static UserEntity getUserInfo() {
		SQLiteDatabase db = DatabaseManager.open();
		Cursor cursor = null;
		UserEntity temp = null;
		try {
			// All rows are read with no filter or order, and the loop below stops at the first row
			// whose parsed userId is positive.
			cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
			if(null == cursor || cursor.getCount() <= 0) {
				return null;
			}
			// If no row has a positive userId, the loop runs to the end and temp holds the last
			// parsed row; if parser throws, the catch ends the loop and temp keeps the entity
			// parsed before that row, or null.
			while(cursor.moveToNext()) {
				temp = parser(cursor);
				if(null != temp && temp.getUserId() > 0) {
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(null != cursor) {
				cursor.close();
			}
		}
		return temp;
	}

	/**
	 * 判断用户信息是否已经存在
	 * @param uid
	 * @return
	 */
	public static boolean hasUserInfo(long uid) {
		SQLiteDatabase db = DatabaseManager.open();
		Cursor cursor = null;
		boolean flag = false;
		try {
			String whereClause = null;
			// Only a positive uid builds a filter; for zero or a negative value whereClause stays
			// null, the query matches any row, and the result just says whether the table is
			// empty.
			if(!StringUtil.isEmptyString(String.valueOf(uid)) && uid > 0) {
				whereClause = KEY_UID + " = " + uid;
			}
			cursor = db.query(TABLE_NAME, null, whereClause, null, null, null, null);
			if(null != cursor && cursor.getCount() > 0) {
				flag = true;
			}
		} catch (Exception e) {
		} finally {
			if(null != cursor) {
				cursor.close();
			}
		}
		// Any exception in the query is swallowed and reported as false, so a failed read looks
		// like "no user" and saveUserInfo then inserts.
		return flag;
	}

	/**
	 * 清理账户表
	 * @return
	 */
	public static long clearUserInfo() {
		long result = 0;
		SQLiteDatabase db = DatabaseManager.open();
		// A null where clause deletes every row; the return value is the number of rows removed, 0
		// on an empty table.
		result = db.delete(TABLE_NAME, null, null);
		return result;
	}

	/**
	 * 解析为用户信息实体类
	 * @param cursor
	 * @return
	 */
	private static UserEntity parser(Cursor cursor) {
		UserEntity result = new UserEntity();
		result.setUserId(cursor.getLong(cursor.getColumnIndex(KEY_UID)));
		result.setMobile(cursor.getString(cursor.getColumnIndex(KEY_MOBILE)));
		result.setAvatar(cursor.getString(cursor.getColumnIndex(KEY_AVATAR)));
		// The number written by toValues is read back as text and parsed; a null or non-numeric
		// value throws NumberFormatException, which getUserInfo catches.
		result.setStatus(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_EMAIL))));
		result.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
		result.setToken(cursor.getString(cursor.getColumnIndex(KEY_TOKEN)));
		parserRoleList(cursor, result);
		result.setProviderId(cursor.getInt(cursor.getColumnIndex(KEY_PROVIDER_ID)));
		result.setProviderName(cursor.getString(cursor.getColumnIndex(KEY_PROVIDER_NAME)));
		result.setBusinessType(cursor.getInt(cursor.getColumnIndex(KEY_BUSINESS_TYPE)));
		result.setTechnologyContent(cursor.getString(cursor.getColumnIndex(KEY_TECHNOLOGY_CONTENT)));
		return result;
	}

	private static void parserRoleList(Cursor cursor, UserEntity info){
		String roleListString = cursor.getString(cursor.getColumnIndex(KEY_ROLE_TYPE));
		// A null or empty string leaves the entity's role list unset. Example: "driver|owner"
		// becomes two entities, "driver" becomes one.
		if(!TextUtils.isEmpty(roleListString)){
			ArrayList<RoleListEntity> roleList = new ArrayList<>();
			if(roleListString.contains("|")) {
				// split takes a regular expression, so the pipe must be escaped; it also drops
				// trailing empty strings, so "a|b|" still yields two roles.
				String roleArray[] = roleListString.split("\\|");
				for(String role : roleArray) {
					RoleListEntity roleItem = new RoleListEntity();
					roleItem.setRoleType(role);
					roleList.add(roleItem);
				}
			}else{
				RoleListEntity roleItem = new RoleListEntity();
				roleItem.setRoleType(roleListString);
				roleList.add(roleItem);
			}
			info.setRoleList(roleList);
		}
	}
	/**
	 * 将实体转为ContentValues
	 * @param info
	 * @return
	 */
	private static ContentValues toValues(UserEntity info) {
		ContentValues result = new ContentValues();
		result.put(KEY_UID, info.getUserId());
		result.put(KEY_MOBILE,info.getMobile());
		result.put(KEY_AVATAR,info.getAvatar());
		result.put(KEY_EMAIL,info.getStatus());
		result.put(KEY_NAME,info.getName());
		result.put(KEY_TOKEN,info.getToken());
		result.put(KEY_ROLE_TYPE, toRoleList(info.getRoleList()));
		result.put(KEY_PROVIDER_ID, info.getProviderId());
		result.put(KEY_PROVIDER_NAME, info.getProviderName());
		result.put(KEY_BUSINESS_TYPE, info.getBusinessType());
		result.put(KEY_TECHNOLOGY_CONTENT, info.getTechnologyContent());
		return result;
	}

	// 角色类型以 "|" 分隔拼接
	private static String toRoleList(List<RoleListEntity> roleList){
		// Example: roles "a" and "b" build "a|b|", then the substring drops the last pipe to give
		// "a|b"; a null or empty list stores "", which parserRoleList skips on read.
		String string = "";
		if(null != roleList && roleList.size() > 0) {
			for(RoleListEntity role: roleList){
				string += role.getRoleType() + "|";
			}
			string = string.substring(0, string.length() - 1);
		}
		return string;
	}
}

/*
 * Reads query results into objects as CursorTool does, but uses stored values as read by calling
 * CursorTool.query with decoding off.
 */
package com.quavora.util;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * 查询结果转对象，值按原样读取（未加密的数据库）
 */
public class CursorToolNoEncode {

	public static Object sql2VO(SQLiteDatabase db, String sql, Class<?> clazz) {
		return sql2VO(db, sql, null, clazz);
	}

	public static Object sql2VO(SQLiteDatabase db, String sql, String[] selectionArgs, Class<?> clazz) {
		// The arguments turn off the id exemption and decoding and ask for the first row only;
		// query also closes the database, and no rows gives null.
		List<Object> list = CursorTool.query(db, sql, selectionArgs, clazz, false, false, true);
		return list == null ? null : list.get(0);
	}

	public static List<Object> sql2VOList(SQLiteDatabase db, String sql, Class<?> clazz) {
		return sql2VOList(db, sql, null, clazz);
	}

	public static List<Object> sql2VOList(SQLiteDatabase db, String sql, String[] selectionArgs, Class<?> clazz) {
		return CursorTool.query(db, sql, selectionArgs, clazz, false, false, false);
	}
}

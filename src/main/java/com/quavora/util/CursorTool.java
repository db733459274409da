package com.quavora.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询结果转对象：每列按别名赋给同名字段，存储值经StringUtil解码
 */
public class CursorTool {

	public static Object sql2VO(SQLiteDatabase db, String sql, Class<?> clazz, boolean isQueryPK) {
		return sql2VO(db, sql, null, clazz, isQueryPK);
	}

	/**
	 * The first row, or null when no row comes back (or the query fails).
	 */
	public static Object sql2VO(SQLiteDatabase db, String sql, String[] selectionArgs, Class<?> clazz, boolean isQueryPK) {
		List<Object> list = query(db, sql, selectionArgs, clazz, isQueryPK, true, true);
		// query returns null instead of an empty list, so a list here always has a first row.
		return list == null ? null : list.get(0);
	}

	public static List<Object> sql2VOList(SQLiteDatabase db, String sql, Class<?> clazz, boolean isQueryPK) {
		return sql2VOList(db, sql, null, clazz, isQueryPK);
	}

	/**
	 * All rows, or null when no row comes back (or the query fails).
	 */
	public static List<Object> sql2VOList(SQLiteDatabase db, String sql, String[] selectionArgs, Class<?> clazz, boolean isQueryPK) {
		return query(db, sql, selectionArgs, clazz, isQueryPK, true, false);
	}

	/**
	 * Shared by CursorToolNoEncode. With isQueryPK the "id" column is read as it is; with decode
	 * the other columns go back through StringUtil. Cursor and connection are closed here.
	 */
	static List<Object> query(SQLiteDatabase db, String sql, String[] selectionArgs, Class<?> clazz,
			boolean isQueryPK, boolean decode, boolean firstOnly) {
		Cursor cursor = null;
		List<Object> list = new ArrayList<Object>();
		try {
			StringUtil stringUtil = new StringUtil();
			cursor = db.rawQuery(sql, selectionArgs);
			while (cursor.moveToNext()) {
				// The target class needs an accessible no-argument constructor.
				Object vo = clazz.getDeclaredConstructor().newInstance();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					String name = cursor.getColumnName(i);
					String value = cursor.getString(i);
					// The id column skips decoding only with isQueryPK; otherwise it is
					// Base64-decoded like every other column.
					if (decode && !(isQueryPK && "id".equals(name))) {
						value = stringUtil.decodeString(value);
					}
					setField(vo, name, value);
				}
				list.add(vo);
				// With firstOnly, the loop stops after one object and later rows are never read.
				if (firstOnly) {
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure, rows already read are dropped, so the caller gets null and never a
			// partial list.
			list.clear();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// The connection is closed after every query, so each call needs a freshly opened db.
			if (db != null) {
				db.close();
			}
		}
		return list.size() > 0 ? list : null;
	}

	/**
	 * Sets the text value on the field of that name in the field's type; unknown names and
	 * nulls are skipped.
	 */
	private static void setField(Object vo, String name, String value) throws Exception {
		Field field;
		try {
			field = vo.getClass().getDeclaredField(name);
		} catch (NoSuchFieldException e) {
			return;
		}
		// A NULL column leaves the field at its default.
		if (value == null) {
			return;
		}
		field.setAccessible(true);
		Class<?> type = field.getType();
		// Only Long, Integer/int and String fields are filled; other types are skipped.
		// Non-numeric text in a numeric field throws, and the whole query returns null.
		if (type == Long.class) {
			field.set(vo, Long.valueOf(value));
		} else if (type == Integer.class || type == int.class) {
			field.set(vo, Integer.valueOf(value));
		} else if (type == String.class) {
			field.set(vo, value);
		}
	}
}

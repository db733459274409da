/*
 * Stores and reads name entries in the nickname table, each row a type and a value. batchInsert
 * writes a whole list in one transaction and passes both fields through StringUtil.encodeString.
 * clearNickname empties the table, and getNickname reads back the rows of one type.
 */
package com.quavora.service;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.quavora.po.Nickname;
import com.quavora.util.DatabaseHelper;
import com.quavora.util.StringUtil;

import java.util.List;

/**
 * 
 * 呢称业务操作
 * 
 */
public class NicknameService {
	/**
	 * batchInsert and getNickname each call getDataListConnection on this helper per call;
	 * clearNickname goes through excuteAsSQL instead.
	 */
	DatabaseHelper databaseHelper = new DatabaseHelper();

	/**
	 * 清空表中所有数据
	 * 
	 * @return
	 */
	public boolean clearNickname() {

		String sql = "delete from nickname";
		return databaseHelper.excuteAsSQL(sql);
	}

	/**
	 * 批量插入数据
	 * 
	 * @param nicknameList
	 * @return
	 */
	public boolean batchInsert(List<Nickname> nicknameList) {

		// Declared outside the try so the finally block can end the transaction and close the
		// connection whether the loop finishes or throws.
		SQLiteDatabase sdb = null;
		try {
			StringUtil stringUtil = new StringUtil();
			sdb = databaseHelper.getDataBaseConnection();
			sdb.beginTransaction();
			// An empty list commits an empty transaction and returns true. Unlike
			// UsersService.batchInsert, the result of insert is not checked, so a -1 from insert
			// neither stops the loop nor changes the return value.
			for (int i = 0; i < nicknameList.size(); i++) {
				Nickname nickname = nicknameList.get(i);
				ContentValues cv = new ContentValues();

				cv.put("type", stringUtil.encodeString(nickname.getType()));
				cv.put("value", stringUtil.encodeString(nickname.getValue()));

				sdb.insert("nickname", null, cv);

			}
			sdb.setTransactionSuccessful();
			sdb.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (sdb != null) {
				// A transaction left open by an exception is rolled back before the close.
				if (sdb.inTransaction()) {
					sdb.endTransaction();
				}
				sdb.close();
			}
		}
		return true;
	}

	/**
	 * 获取呢称
	 * 
	 * @param type
	 * @return
	 */
	public List<Nickname> getNickname(String type) {

		StringBuffer sb = new StringBuffer("select ");
		sb.append("id as id,");
		sb.append("type as type,");
		sb.append("value as  value ");
		sb.append(" from nickname where type=?");

		List<Nickname> nicknameList = databaseHelper.sqlToVOList(databaseHelper.getDataBaseConnection(), sb.toString(),
				new String[] { type }, Nickname.class, true, -1);
		// An empty result is turned into null, so callers test for null and never receive an empty
		// list.
		if (nicknameList == null || nicknameList.size() <= 0) {
			return null;
		}
		return nicknameList;
	}

}

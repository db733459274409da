/*
 * Manages the userbase table, which holds a guide step, version code, user id and password.
 * saveUserBase inserts a row, queryUserBase reads it back, and clearUserMessage deletes all rows.
 * The two update methods have no where clause, so they rewrite every row in the table.
 * UsersService.batchInsert calls updateuserIdAnduserPassword after it commits a sync that included
 * UserData.userId.
 */
package com.quavora.service;

import com.quavora.po.Users;
import com.quavora.util.DatabaseHelper;
import com.quavora.vo.UserBase;

/**
 * 
 * 用户信息业务操作
 * 
 */
public class UserBaseService {
	DatabaseHelper databaseHelper = new DatabaseHelper();

	/**
	 * 修改新手引导步骤
	 * 
	 * @param guide
	 */
	public void updateGuide(int guide) {

		StringBuffer sql = new StringBuffer();
		// Applies to every row, and the boolean from excuteAsSQL is not returned to the caller.
		sql.append("update userbase set guide =?");
		Object[] obj = new Object[1];
		obj[0] = guide;
		databaseHelper.excuteAsSQL(sql.toString(), obj, -1);
	}

	/**
	 * 清空之前保存的基本信息
	 * 
	 * @return
	 */
	public boolean clearUserMessage() {
		String sql = "delete from userbase";
		return databaseHelper.excuteAsSQL(sql);
	}

	/**
	 * 保存用户基本信息
	 * 
	 * @param userBase
	 * @return
	 */
	public boolean saveUserBase(UserBase userBase) {

		StringBuffer sql = new StringBuffer();
		sql.append("insert into userbase(");
		sql.append("guide,");
		sql.append("versionCode,");
		sql.append("user_id,");
		sql.append("user_password");
		sql.append(")values(?,?,?,?)");
		Object[] obj = new Object[4];
		obj[0] = userBase.getGuide();
		obj[1] = userBase.getVersionCode();
		obj[2] = userBase.getUserId();
		obj[3] = userBase.getUserPassword();
		return databaseHelper.excuteAsSQL(sql.toString(), obj, -1);
	}

	/**
	 * 查询用户的基本信息
	 * 
	 * @return
	 */
	public UserBase queryUserBase() {

		StringBuffer sql = new StringBuffer("select ");
		sql.append("guide as guide,");
		sql.append("user_id as userId,");
		sql.append("user_password as userPassword,");
		sql.append("versionCode as versionCode ");
		sql.append(" from userbase");
		// Passes false where the reads in the other services pass true.
		UserBase userbase = (UserBase) databaseHelper.sqlToVO(databaseHelper.getDataBaseConnection(), sql.toString(),
				new String[] {}, UserBase.class, false, -1);
		if (userbase == null) {
			return null;
		}
		return userbase;
	}

	/**
	 * 修改用户编号和密码
	 * 
	 * @param users
	 */
	public void updateuserIdAnduserPassword(Users users) {
		StringBuffer sql = new StringBuffer();
		// Like updateGuide, this applies to every row and discards the result; the values come
		// from the Users entry that batchInsert has just stored.
		sql.append("update userbase set user_id =?,user_password=?");
		Object[] obj = new Object[2];
		obj[0] = users.getUserId();
		obj[1] = users.getUserPassword();
		databaseHelper.excuteAsSQL(sql.toString(), obj, -1);
	}

}

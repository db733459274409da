/*
 * Maintains the users table, a local copy of user records with id, credentials, nickname, logo,
 * diamond count, score, rank and registration time. batchInsert is the bulk sync path. It first
 * deletes either every row or every row but the one for UserData.userId, then writes the new list
 * in one transaction. When isSynchroSelf is true, it also copies that user's id and password into
 * userbase through UserBaseService after the commit. The lookups read one user by user id or rank,
 * or all users, and updateUsers rewrites a row found by user id.
 */
package com.quavora.service;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.quavora.po.Users;
import com.quavora.util.DatabaseHelper;
import com.quavora.util.StringUtil;
import com.quavora.util.UserData;

import java.util.List;

/**
 * 

 * 用户业务操作
 * 
 */
public class UsersService {

	DatabaseHelper databaseHelper = new DatabaseHelper();

	/**
	 * 保存用户信息
	 * 
	 * @param users
	 * @return
	 */
	public boolean saveUsers(Users users) {
		StringBuffer sql = new StringBuffer();
		sql.append("insert into users(");
		sql.append("id,");
		sql.append("user_id,");
		sql.append("user_password,");
		sql.append("user_nickname,");
		sql.append("user_logo,");
		sql.append("user_diamond,");
		sql.append("user_score,");
		sql.append("user_rank,");
		sql.append("regist_time");
		sql.append(")values(?,?,?,?,?,?,?,?,?)");

		// obj[i] binds to the i-th placeholder, so this order must match the column list above.
		Object[] obj = new Object[9];
		obj[0] = users.getId();
		obj[1] = users.getUserId();
		obj[2] = users.getUserPassword();
		obj[3] = users.getUserNickname();
		obj[4] = users.getUserLogo();
		obj[5] = users.getUserDiamond();
		obj[6] = users.getUserScore();
		obj[7] = users.getUserRank();
		obj[8] = users.getRegistTime();

		// id (index 0) is stored unencoded, as batchInsert stores it, so readers can parse it.
		return databaseHelper.excuteAsSQL(sql.toString(), obj, 0);
	}

	/**
	 * 批量插入用户信息
	 * 
	 * @param usersList
	 * @param isSynchroSelf 是否同时同步当前用户自身的信息
	 * @return
	 */
	public boolean batchInsert(List<Users> usersList, boolean isSynchroSelf) {

		// Either delete runs as its own statement before the transaction begins, so a later
		// failure rolls back the inserts but not this delete.
		if (isSynchroSelf) {
			clearUsers();
		} else {
			clearUsers(UserData.userId);
		}
		SQLiteDatabase sdb = null;
		Users selfUser = null;
		try {
			StringUtil stringUtil = new StringUtil();
			sdb = databaseHelper.getDataBaseConnection();
			sdb.beginTransaction();
			for (int i = 0; i < usersList.size(); i++) {
				Users users = usersList.get(i);
				// equals is called on the incoming id, so an entry with a null user id throws
				// NullPointerException, which the catch turns into false. When several entries
				// match, the last one wins.
				if (users.getUserId().equals(UserData.userId) && isSynchroSelf) {
					selfUser = users;
				}
				ContentValues cv = new ContentValues();
				// The id column goes in raw, while every other column, the numeric ones included,
				// passes through encodeString.
				cv.put("id", users.getId());
				cv.put("user_id", stringUtil.encodeString(users.getUserId()));
				cv.put("user_password", stringUtil.encodeString(users.getUserPassword()));
				cv.put("user_nickname", stringUtil.encodeString(users.getUserNickname()));
				cv.put("user_logo", stringUtil.encodeString(users.getUserLogo()));
				cv.put("user_diamond", stringUtil.encodeString(users.getUserDiamond()));
				cv.put("user_score", stringUtil.encodeString(users.getUserScore()));
				cv.put("user_rank", stringUtil.encodeString(users.getUserRank()));
				cv.put("regist_time", stringUtil.encodeString(users.getRegistTime()));
				// Returning here also skips the userbase update below.
				if (sdb.insert("users", null, cv) == -1) {
					return false;
				}

			}
			sdb.setTransactionSuccessful();
			sdb.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (sdb != null) {
				// A transaction left open by an exception or a failed insert is rolled back before
				// the close.
				if (sdb.inTransaction()) {
					sdb.endTransaction();
				}
				sdb.close();
			}
		}
		// Runs only after a commit, and only when isSynchroSelf was true and the list contained
		// UserData.userId. For example, syncing three users with that user second in the list
		// copies the second entry's id and password into userbase.
		if (selfUser != null) {
			UserBaseService userBaseService = new UserBaseService();
			userBaseService.updateuserIdAnduserPassword(selfUser);
		}
		return true;
	}

	/**
	 * 清空表中所有数据
	 * 
	 * @return
	 */
	public boolean clearUsers() {

		String sql = "delete from users";
		return databaseHelper.excuteAsSQL(sql);
	}

	/**
	 * 删除除指定用户外的所有用户数据
	 * 
	 * @param userId
	 * @return
	 */
	public boolean clearUsers(String userId) {

		// Keeps only rows whose user_id equals the argument. With stored users A and B and userId
		// A, only B's row is deleted.
		String sql = "delete from users where user_id!=?";
		return databaseHelper.excuteAsSQL(sql, new String[] { userId }, -1);
	}

	/**
	 * 根据用户id获取用户信息
	 * 
	 * @param userId
	 * @return
	 */
	public Users getUsersAsUserId(String userId) {

		StringBuffer sb = new StringBuffer("select ");
		sb.append("id as id,");
		sb.append("user_id as userId,");
		sb.append("user_password as  userPassword,");
		sb.append("user_nickname as  userNickname,");
		sb.append("user_logo as userLogo,");
		sb.append("user_diamond as userDiamond ,");
		sb.append("user_score as userScore,");
		sb.append("user_rank as userRank,");
		sb.append("regist_time as  registTime ");
		sb.append(" from users where user_id=?");
		Users users = (Users) databaseHelper.sqlToVO(databaseHelper.getDataBaseConnection(), sb.toString(),
				new String[] { userId }, Users.class, true, -1);
		if (users == null) {
			return null;
		}
		return users;
	}

	/**
	 * 获取所有用户信息
	 * 
	 * @return
	 */
	public List<Users> getAllUsers() {

		StringBuffer sb = new StringBuffer("select ");
		sb.append("id as id,");
		sb.append("user_id as userId,");
		sb.append("user_password as  userPassword,");
		sb.append("user_nickname as  userNickname,");
		sb.append("user_logo as userLogo,");
		sb.append("user_diamond as userDiamond ,");
		sb.append("user_score as userScore,");
		sb.append("user_rank as userRank,");
		sb.append("regist_time as  registTime ");
		sb.append(" from users");
		// Uses the overload without an argument array or trailing index, since this query binds
		// nothing.
		List<Users> usersList = databaseHelper.sqlToVOList(databaseHelper.getDataBaseConnection(), sb.toString(),
				Users.class, true);
		// An empty table yields null rather than an empty list.
		if (usersList == null || usersList.size() <= 0) {
			return null;
		}
		return usersList;
	}

	/**
	 * 根据用户排名获取用户信息
	 * 
	 * @param userRank
	 * @return
	 */
	public Users getUsersAsUserRank(String userRank) {

		StringBuffer sb = new StringBuffer("select ");
		sb.append("id as id,");
		sb.append("user_id as userId,");
		sb.append("user_password as  userPassword,");
		sb.append("user_nickname as  userNickname,");
		sb.append("user_logo as userLogo,");
		sb.append("user_diamond as userDiamond ,");
		sb.append("user_score as userScore,");
		sb.append("user_rank as userRank,");
		sb.append("regist_time as  registTime ");
		sb.append(" from users where user_rank=?");
		// The rank is bound as a string even though Users holds it as a Long.
		Users users = (Users) databaseHelper.sqlToVO(databaseHelper.getDataBaseConnection(), sb.toString(),
				new String[] { userRank }, Users.class, true, -1);
		if (users == null) {
			return null;
		}
		return users;
	}

	/**
	 * 修改用户信息
	 * 
	 * @param users
	 * @return
	 */
	public boolean updateUsers(Users users) {
		StringBuffer sql = new StringBuffer();
		// Matches on user_id and leaves both id and user_id unchanged; user_id is therefore bound
		// last in obj.
		sql.append(
				"update users set user_password=? ,user_nickname=?,user_logo=?,user_diamond=?,user_score=?,user_rank=?,regist_time=? where user_id=? ");

		Object[] obj = new Object[8];
		obj[0] = users.getUserPassword();
		obj[1] = users.getUserNickname();
		obj[2] = users.getUserLogo();
		obj[3] = users.getUserDiamond();
		obj[4] = users.getUserScore();
		obj[5] = users.getUserRank();
		obj[6] = users.getRegistTime();
		obj[7] = users.getUserId();

		return databaseHelper.excuteAsSQL(sql.toString(), obj, -1);
	}
}

/*
 * Keeps round records in the round table, each with a user id, scene number, round number, name,
 * type and state. Rows enter one at a time through saveRound's parameterised insert, or in bulk
 * through batchInsert, which passes every value through StringUtil.encodeString inside one
 * transaction. clearRound deletes every row. Reads alias each column to the matching Round
 * property name, and updateRound rewrites every column of the row whose id matches.
 */
package com.quavora.service;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.quavora.po.Round;
import com.quavora.util.DatabaseHelper;
import com.quavora.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 轮次业务操作
 * 
 */
public class RoundService {

	DatabaseHelper databaseHelper = new DatabaseHelper();

	/**
	 * 保存轮次信息
	 * 
	 * @param round
	 * @return
	 */
	public boolean saveRound(Round round) {
		// The column list and the values array must stay in the same order, because obj[i] binds
		// to the i-th question mark.
		StringBuffer sql = new StringBuffer();
		sql.append("insert into round(");
		sql.append("user_id,");
		sql.append("scene_number,");
		sql.append("round_number,");
		sql.append("round_name,");
		sql.append("round_type,");
		sql.append("round_state");
		sql.append(")values(?,?,?,?,?,?)");

		Object[] obj = new Object[6];
		obj[0] = round.getUserId();
		obj[1] = round.getSceneNumber();
		obj[2] = round.getRoundNumber();
		obj[3] = round.getRoundName();
		obj[4] = round.getRoundType();
		obj[5] = round.getRoundState();
		return databaseHelper.excuteAsSQL(sql.toString(), obj, -1);
	}

	/**
	 * 清空表中所有数据
	 * 
	 * @return
	 */
	public boolean clearRound() {

		String sql = "delete from round";
		return databaseHelper.excuteAsSQL(sql);
	}

	/**
	 * 根据轮次编号获取轮次信息（场景编号未参与查询）
	 * 
	 * @param sceneNumber
	 * @param roundNumber
	 * @return
	 */
	public Round getRoundAssceneNumberAndRoundNumber(String sceneNumber, String roundNumber) {

		StringBuffer sb = new StringBuffer("select ");
		sb.append("id as id,");
		sb.append("user_id as userId,");
		sb.append("scene_number as sceneNumber,");
		sb.append("round_number as roundNumber,");
		sb.append("round_name as roundName,");
		sb.append("round_type as roundType,");
		sb.append("round_state as roundState ");

		sb.append(" from round where round_number=?");
		Round round = (Round) databaseHelper.sqlToVO(databaseHelper.getDataBaseConnection(), sb.toString(),
				new String[] { roundNumber }, Round.class, true, -1);
		if (round == null) {
			return null;
		}
		return round;
	}

	/**
	 * 批量插入数据
	 * 
	 * @param roundList
	 * @return
	 */
	public boolean batchInsert(List<Round> roundList) {

		// Declared outside the try so the finally block can end the transaction and close the
		// connection on every path.
		SQLiteDatabase sdb = null;
		try {
			StringUtil stringUtil = new StringUtil();
			sdb = databaseHelper.getDataBaseConnection();
			sdb.beginTransaction();
			// Every value, including user_id and the numbers, passes through encodeString. Insert
			// results are not checked, so the method returns true whenever the loop ends without
			// an exception.
			for (int i = 0; i < roundList.size(); i++) {
				Round round = roundList.get(i);
				ContentValues cv = new ContentValues();
				cv.put("user_id", stringUtil.encodeString(round.getUserId()));
				cv.put("scene_number", stringUtil.encodeString(round.getSceneNumber()));
				cv.put("round_number", stringUtil.encodeString(round.getRoundNumber()));
				cv.put("round_name", stringUtil.encodeString(round.getRoundName()));
				cv.put("round_type", stringUtil.encodeString(round.getRoundType()));
				cv.put("round_state", stringUtil.encodeString(round.getRoundState()));
				sdb.insert("round", null, cv);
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
	 * 查询所有轮次信息，无数据时返回只含一个 id 为 -1 的轮次的列表
	 * 
	 * @return
	 */
	public List<Round> queryRound() {

		StringBuffer sb = new StringBuffer("select ");
		sb.append("id as id,");
		sb.append("user_id as userId,");
		sb.append("scene_number as sceneNumber,");
		sb.append("round_number as roundNumber,");
		sb.append("round_name as roundName,");
		sb.append("round_type as roundType,");
		sb.append("round_state as roundState ");
		sb.append(" from round");
		List<Round> roundList = databaseHelper.sqlToVOList(databaseHelper.getDataBaseConnection(), sb.toString(),
				new String[] {}, Round.class, true, -1);
		// Only null gets the placeholder, a list holding one Round with id -1 and every other
		// field null. An empty non-null list from the helper is returned unchanged, so a caller
		// checking for no data must handle both shapes.
		if (roundList == null) {
			roundList = new ArrayList<>();
			Round round = new Round();
			round.setId(-1L);
			roundList.add(round);
		}
		return roundList;
	}

	/**
	 * 更新轮次信息
	 * 
	 * @param round
	 * @return
	 */
	public boolean updateRound(Round round) {
		StringBuffer sql = new StringBuffer();
		sql.append(
				"update round set user_id=? ,scene_number=?,round_number=?,round_name=?,round_type=?,round_state=? where id=? ");

		// Seven values bind to the seven placeholders in order, with the row id last for the where
		// clause.
		Object[] obj = new Object[7];
		obj[0] = round.getUserId();
		obj[1] = round.getSceneNumber();
		obj[2] = round.getRoundNumber();
		obj[3] = round.getRoundName();
		obj[4] = round.getRoundType();
		obj[5] = round.getRoundState();
		obj[6] = round.getId();
		// Passes 6, the position of the id in obj, where saveRound and the other writes here pass
		// -1. saveUsers likewise passes the position of its id, 0.
		return databaseHelper.excuteAsSQL(sql.toString(), obj, 6);
	}

}

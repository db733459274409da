/*
 * Tests the two database helpers and the stored form of values. Values written through
 * DatabaseHelper are stored in StringUtil's encoded form, as a raw read through
 * DatabaseHelperNoEncode shows, while the plain helper stores them as given. The first test
 * rebuilds the nickname table, writes, updates, selects and deletes through both, then checks
 * table creation in the basic database and filterGreaterAndLess with strict and inclusive bounds.
 * The second test round-trips values through StringUtil and maps round rows onto Round objects by
 * column alias with CursorTool.
 */
package com.quavora.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.quavora.host.GameHost;
import com.quavora.po.Nickname;
import com.quavora.po.Round;
import com.quavora.service.NicknameService;
import com.quavora.service.RoundService;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The database helpers and the stored form of values (StringUtil, CursorTool). */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	@Test
	public void helpersKeepRows() throws Exception {
		GameHost host = GameHost.start();
		try {
			DatabaseHelper db = new DatabaseHelper();
			DatabaseHelperNoEncode plain = new DatabaseHelperNoEncode();
			// The map gives a table name and its create statement; the nickname table is rebuilt
			// from it.
			db.updateDataBaseTable(Collections.singletonMap("nickname",
					"create table nickname(id integer primary key autoincrement, type text, value text)"));
			NicknameService nicknames = new NicknameService();
			assertNull(nicknames.getNickname("1")); // rebuilt empty
			long id = db.insert("nickname", map("type", "1", "value", "快乐的"));
			// Update matches the row by its id and type and reports one changed row.
			assertEquals(1, db.update("nickname", "id", map("value", "勇敢的"), map("id", id, "type", "1")));
			assertEquals("勇敢的", nicknames.getNickname("1").get(0).getValue());
			String sql = "select type as type, value as value from nickname where id=?";
			// Reading through the plain helper exposes the stored form: the encoded text, not the
			// word itself.
			Nickname stored = (Nickname) plain.sqlToVO(plain.getDataBaseConnection(), sql, new String[] { "" + id }, Nickname.class);
			assertEquals(new StringUtil().encodeString("勇敢的"), stored.getValue());
			long plainId = plain.insert("nickname", map("type", "2", "value", "小猫"));
			// The plain helper matches by id alone and stores the new value as is.
			assertEquals(1, plain.update("nickname", "id", map("value", "小狗"), map("id", plainId)));
			stored = (Nickname) plain.sqlToVO(plain.getDataBaseConnection(), sql, new String[] { "" + plainId }, Nickname.class);
			assertEquals("小狗", stored.getValue());
			String newest = "select id from nickname order by id desc";
			// Each of the four queries, plain select and raw SQL on both helpers, must see both
			// rows with the newer plainId first.
			for (Cursor rows : new Cursor[] { db.select("nickname", new String[] { "id" }), db.selectAsSQL(newest),
					plain.select("nickname", new String[] { "id" }), plain.selectAsSQL(newest) }) {
				assertTrue(rows.moveToFirst());
				assertEquals(plainId, rows.getLong(0));
				assertEquals(2, rows.getCount());
				rows.close();
			}
			assertEquals(1, db.delete("nickname", "id", "" + id));
			assertEquals(1, plain.delete("nickname", "id", "" + plainId));
			// With both rows deleted, sqlToVOList returns null rather than an empty list.
			assertNull(plain.sqlToVOList(plain.getDataBaseConnection(), "select value as value from nickname", Nickname.class));

			// The plain helper creates the table in the basic database and DatabaseHelper then
			// writes a row into it.
			plain.updateBasicDataBaseTable(Collections.singletonMap("notice", "create table notice(id integer, text text)"));
			assertTrue(db.checkBasicDBIsExists());
			assertTrue(db.excuteAsSQLToBasicDB("insert into notice(id, text) values(?, ?)", new Object[] { 1, "你好" }, 0));
			assertTrue(db.isTableExist("notice", false));
			assertFalse(db.isTableExist("notice", true));

			// Keys take the form field@operator; strict bounds 4 and 9 and inclusive bounds 5 and
			// 8 both select rounds 5 to 8.
			String[][] operators = { { ">", "<" }, { ">=", "<=" } };
			float[][] bounds = { { 4, 9 }, { 5, 8 } };
			for (int i = 0; i < 2; i++) { // rounds 5 to 8 either way
				Map<String, Float> limits = new LinkedHashMap<String, Float>();
				limits.put("roundNumber@" + operators[i][0], bounds[i][0]);
				limits.put("roundNumber@" + operators[i][1], bounds[i][1]);
				// The filter keeps the list's order, so the first and last kept rounds are 5 and
				// 8.
				List<?> middle = db.filterGreaterAndLess(new RoundService().queryRound(), limits);
				assertEquals(4, middle.size());
				assertEquals(5, (int) ((Round) middle.get(0)).getRoundNumber());
				assertEquals(8, (int) ((Round) middle.get(3)).getRoundNumber());
			}
		} finally {
			host.stop();
		}
	}

	@Test
	public void storedValuesRoundTrip() throws Exception {
		GameHost host = GameHost.start();
		try {
			StringUtil codec = new StringUtil();
			assertEquals("第7关", codec.decodeString(codec.encodeString("第7关")));
			// An integer encodes the same as its decimal string, which is why the query below can
			// bind round 7 as encodeString(7).
			assertEquals(codec.encodeString("7"), codec.encodeString(7));
			// Null passes through both directions as null.
			assertNull(codec.encodeString(null));
			assertNull(codec.decodeString(null));
			DatabaseHelper db = new DatabaseHelper();
			// Each alias names the Round property that receives the column.
			String sql = "select id as id, round_number as roundNumber, round_name as roundName,"
					+ " round_state as roundState, scene_number as scene from round where round_number=?";
			// The round number is bound in encoded form because the stored column holds encoded
			// values.
			Round round = (Round) CursorTool.sql2VO(db.getDataBaseConnection(), sql, new String[] { codec.encodeString(7) },
					Round.class, true);
			assertEquals(Long.valueOf(7), round.getId());
			assertEquals(Integer.valueOf(7), round.getRoundNumber());
			assertEquals("第7关", round.getRoundName());
			assertEquals(Integer.valueOf(-1), round.getRoundState());
			assertNull(round.getSceneNumber()); // "scene" names no field
			// No round 13 exists, so sql2VO returns null; the whole table holds 12 rounds.
			assertNull(CursorTool.sql2VO(db.getDataBaseConnection(), sql, new String[] { codec.encodeString(13) },
					Round.class, true));
			assertEquals(12, CursorTool.sql2VOList(db.getDataBaseConnection(), "select id as id from round", Round.class, true)
					.size());
		} finally {
			host.stop();
		}
	}

	/**
	 * Builds an insertion-ordered map from alternating key and value arguments; an odd count
	 * throws at pairs[i + 1].
	 */
	private static Map<String, Object> map(Object... pairs) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put((String) pairs[i], pairs[i + 1]);
		}
		return map;
	}
}

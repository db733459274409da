/*
 * Checks battles in two ways. One taps through a registered player's hall into rounds 1 and 5 and
 * watches GameFrame.drawModel (1 in battle, 3 back in the hall), the missile, the bombs and the
 * score. The other builds BattleView and BattleLogic by hand for each question type, to check the
 * generated options and how gameOver scores and unlocks. Results are read back through
 * UsersService and RoundService.
 */
package com.quavora.surfaceview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.quavora.cleverkids.cmcc.R;
import com.quavora.host.GameHost;
import com.quavora.service.RoundService;
import com.quavora.service.UsersService;
import com.quavora.ui.GameFrame;
import com.quavora.util.BitmapDecoder;
import com.quavora.util.UserData;
import com.quavora.vo.BoatMissile;
import com.quavora.vo.CityBomb;
import com.quavora.vo.Option;
import com.quavora.vo.Question;

import java.util.ConcurrentModificationException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

/** Boat and city battles and the rules of their questions, options and scores. */
@RunWith(RobolectricTestRunner.class)
public class BattleTest {

	@Test
	public void boatBattleFromRoundOne() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.registerIntoHall();
			GameFrame frame = host.activity.uiView.gameFrame;
			UsersService users = new UsersService();
			long total = users.getUsersAsUserId(UserData.userId).getUserScore();
			host.tap(311, 268); // round 1
			assertTrue(host.waitFor(() -> frame.drawModel == 2, 10000));
			assertTrue(host.waitFor(() -> frame.drawModel == 1 && frame.battleView != null, 20000));
			BattleView bv = frame.battleView;
			assertTrue(host.waitFor(() -> bv.missile != null && bv.options.size() == 3, 20000));
			BoatMissile missile = bv.missile;
			int right = 0;
			// Finds the index of the one right formula among the three options. The tap columns
			// for the options are x = 433, 639 and 845.
			while (!bv.options.get(right).isRight()) {
				right++;
			}
			// With the right formula at index 1, (1 + 1) % 3 = 2 taps x = 433 + 412 = 845, which
			// is a wrong option.
			host.tap(433 + 206 * ((right + 1) % 3), 577); // a wrong formula
			// A wrong answer leaves the missile at 1, and the right one moves it to 3.
			assertEquals(1, missile.drawModel);
			host.tap(433 + 206 * right, 577);
			assertEquals(3, missile.drawModel);
			assertTrue(host.waitFor(() -> bv.score == 10, 10000));
			// Moving startTime back by limitTime makes the elapsed time reach the limit at once.
			bv.startTime -= bv.limitTime; // the game's clock: the 60 s are over
			assertTrue(host.waitFor(() -> bv.isGameOver, 10000));
			assertTrue(shows(bv, "battle_failed.png"));
			// gameOver stores the total and opens round 2 on the draw thread after the flag
			assertTrue(host.waitFor(() -> new RoundService().getRoundAssceneNumberAndRoundNumber("1", "2")
					.getRoundState() == 1, 5000));
			// The battle's 10 points are added to the player's stored total.
			assertEquals(total + 10, (long) users.getUsersAsUserId(UserData.userId).getUserScore());

			host.tap(490, 482); // 重新开始
			assertTrue(host.waitFor(() -> frame.drawModel == 1 && frame.battleView != null && frame.battleView != bv, 20000));
			BattleView again = frame.battleView;
			assertFalse(again.isGameOver);
			assertEquals(0, again.score);
			again.startTime -= again.limitTime;
			assertTrue(host.waitFor(() -> again.isGameOver, 10000));
			host.tap(795, 482); // 返回菜单
			assertTrue(host.waitFor(() -> frame.drawModel == 3 && host.hallScreen() instanceof MainLayout, 20000));
			// The round-2 lock is hidden in the hall once that round is open.
			assertFalse(host.hallScreen().layers.get("mainLayer").viewMap.get("lock2").isVisibility());
			assertNull(host.activity.mp3BattlePlayer);
		} finally {
			host.stop();
		}
	}

	@Test
	public void cityBattleFromRoundFive() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.registerIntoHall();
			GameFrame frame = host.activity.uiView.gameFrame;
			host.tap(308, 447); // round 5
			assertTrue(host.waitFor(() -> frame.drawModel == 1 && frame.battleView != null, 20000));
			BattleView bv = frame.battleView;
			assertEquals(2, bv.sceneModel);
			CityBomb[] bomb = new CityBomb[1];
			assertTrue(host.waitFor(() -> (bomb[0] = anyBomb(bv)) != null, 20000));
			String glyph = bomb[0].question.getContent();
			int slot = 0;
			while (!bv.options.get(slot).getContent().equals(glyph)) {
				slot++;
			}
			// Takes the wrong slot from the key's number after its first character: a 4 there
			// gives 3. If that equals the right slot or passes slot 9, (slot + 1) % 10 is used
			// instead. For example, slot 9 taps x = 115 + 1053 = 1168.
			int wrong = Integer.parseInt(bomb[0].question.getQuestionKey().substring(1)) - 1;
			host.tap(115 + 117 * (wrong == slot || wrong > 9 ? (slot + 1) % 10 : wrong), 640);
			assertEquals(1, bomb[0].drawModel); // another glyph leaves the bomb
			host.tap(115 + 117 * slot, 640);
			assertEquals(3, bomb[0].drawModel);
			Uri word = Uri.parse("android.resource://" + host.activity.getPackageName() + "/"
					+ R.raw.class.getField(glyph).getInt(null));
			// The right glyph plays the raw sound that bears its name.
			assertEquals(DataSource.toDataSource(host.activity, word), shadowOf(host.activity.mp3Player).getDataSource());
			assertTrue(host.waitFor(() -> bv.score == 10, 10000));
			// Waits up to 50 s for a bomb to reach the city. The next line checks that this hit
			// leaves the score at 10.
			assertTrue(host.waitFor(() -> bv.bombTimes > 0, 50000)); // a bomb reached the city
			assertEquals(10, bv.score);
		} finally {
			host.stop();
		}
	}

	@Test
	public void eachQuestionHasItsRightOption() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.registerIntoHall();
			// Types 1 to 4 give arithmetic options and are drawn 300 times each. The others are
			// word types with ten words a round, so 26 draws run past their end and later draws
			// may bring no question.
			for (int type = 1; type <= 12; type++) {
				UserData.fight_ques_type = type;
				BattleView bv = new BattleView(host.activity.getResources(), false);
				BattleLogic logic = new BattleLogic();
				logic.wakeBattleLogic(bv);
				for (int n = 0; n < (type <= 4 ? 300 : 26); n++) {
					bv.waitQuestion = null;
					bv.waitToAddOptions.clear();
					logic.setQuestions();
					Question q = bv.waitQuestion;
					if (type <= 4) {
						assertEquals(3, bv.waitToAddOptions.size());
						int rights = 0;
						for (Option o : bv.waitToAddOptions) {
							assertEquals(q.getQuestionKey(), o.getQuestionKey());
							assertEquals(q.getContent() + " = " + o.getContent(), o.isRight(),
									value(o.getContent()) == Integer.parseInt(q.getContent()));
							rights += o.isRight() ? 1 : 0;
						}
						assertEquals(1, rights);
					} else if (q != null) {
						int shown = 0;
						// For word types, the question's glyph must appear exactly once among the
						// shown options, under the same key.
						for (Option o : bv.options) {
							if (o.getContent().equals(q.getContent())) {
								shown++;
								assertEquals(q.getQuestionKey(), o.getQuestionKey());
							}
						}
						assertEquals(q.getContent(), 1, shown);
					} else {
						assertTrue(n >= 10); // ten words a round, each asked once
					}
				}
				bv.onDestroy();
			}
		} finally {
			host.stop();
		}
	}

	@Test
	public void victoryAtSixtyAndTheRoundsItOpens() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.registerIntoHall();
			UsersService users = new UsersService();
			RoundService rounds = new RoundService();
			// question type, score, the round it opens (type 2 opens none: round 3 stays locked)
			int[][] cases = { { 5, 50, 6, 1 }, { 9, 60, 10, 1 }, { 2, 60, 3, -1 } };
			for (int[] c : cases) {
				UserData.fight_ques_type = c[0];
				BattleView bv = new BattleView(host.activity.getResources(), false);
				long total = users.getUsersAsUserId(UserData.userId).getUserScore();
				bv.score = c[1];
				// gameOver is called at once, with no battle run, to score the points set above.
				bv.gameOver();
				assertTrue(shows(bv, c[1] >= 60 ? "battle_victory.png" : "battle_failed.png"));
				assertEquals(total + c[1], (long) users.getUsersAsUserId(UserData.userId).getUserScore());
				assertEquals(c[3], (int) rounds.getRoundAssceneNumberAndRoundNumber("1", "" + c[2]).getRoundState());
				bv.onDestroy();
			}
		} finally {
			host.stop();
		}
	}

	private static boolean shows(BattleView bv, String title) {
		// Compares the result title pixel by pixel with the named picture scaled to 296x69.
		return BitmapDecoder.getBitmapOfReduce(title, 296, 69, false).sameAs(bv.bitmaps.get("battle_result_title"));
	}

	private static CityBomb anyBomb(BattleView bv) {
		try {
			// The draw thread changes cityBombs, so iterating it here may throw. Returning null
			// makes waitFor try again.
			return bv.cityBombs.isEmpty() ? null : bv.cityBombs.values().iterator().next();
		} catch (ConcurrentModificationException e) {
			return null; // the draw thread merged bombs meanwhile
		}
	}

	private static int value(String formula) {
		// Matches only whole formulas such as 12x3. x multiplies and / is integer division, so 7/2
		// gives 3.
		Matcher m = Pattern.compile("(\\d+)([-+x/])(\\d+)").matcher(formula);
		assertTrue(formula, m.matches());
		int a = Integer.parseInt(m.group(1));
		int b = Integer.parseInt(m.group(3));
		switch (m.group(2)) {
		case "+":
			return a + b;
		case "-":
			return a - b;
		case "x":
			return a * b;
		default:
			return a / b;
		}
	}
}

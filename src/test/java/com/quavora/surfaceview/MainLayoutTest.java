/*
 * Robolectric tests drive the game through GameHost: they register a player into the hall, tap
 * screen coordinates and check both the drawn views and the rows stored through UsersService and
 * RoundService. The hall test reads round states from RoundService to predict which lock icons
 * show. It then walks the two kinds of locked-round dialog, a 50-diamond unlock and the start of
 * round 1. The unlock helper serves both the hall and the online grid: it sets the balance to 49
 * and then to 50 through UsersService before tapping, so each purchase sees exactly that balance.
 */
package com.quavora.surfaceview;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.TextView;

import com.quavora.host.GameHost;
import com.quavora.po.Round;
import com.quavora.po.Users;
import com.quavora.service.RoundService;
import com.quavora.service.UsersService;
import com.quavora.ui.Layer;
import com.quavora.ui.UILayout;
import com.quavora.util.UserData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The game hall, and the unlock prices of the hall and the online game. */
@RunWith(RobolectricTestRunner.class)
public class MainLayoutTest {

	/**
	 * Reads the open dialog's title; it dereferences screen.dialog, so call it only while a dialog
	 * is shown.
	 */
	private static String title(UILayout screen) {
		return ((com.quavora.ui.TextView) screen.dialog.viewMap.get("unlock_title")).getText();
	}

	/**
	 * Reads the player's balance fresh from storage, so assertions see what an unlock wrote rather
	 * than what the screen shows.
	 */
	private static long diamonds() {
		return new UsersService().getUsersAsUserId(UserData.userId).getUserDiamond();
	}

	/**
	 * Loads the current player's row, changes only the diamond count and writes it back, setting
	 * the balance exactly before a tap.
	 */
	private static void setDiamonds(long diamonds) {
		UsersService users = new UsersService();
		Users me = users.getUsersAsUserId(UserData.userId);
		me.setUserDiamond(diamonds);
		users.updateUsers(me);
	}

	/**
	 * Round numbers start at 1 and the list at 0, so round 3 is read from index 2 of queryRound's
	 * list.
	 */
	private static int state(int round) {
		return new RoundService().queryRound().get(round - 1).getRoundState();
	}

	@Test
	public void hallLocksUnlocksAndStartsRounds() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.registerIntoHall();
			UILayout hall = host.hallScreen();
			Layer grid = hall.layers.get("mainLayer");
			List<Round> rounds = new RoundService().queryRound();
			// Rounds 1, 5 and 9 are left out; for each listed round the lock icon must be visible
			// exactly when its stored state is not 1.
			for (int i : new int[] { 2, 3, 4, 6, 7, 8, 10, 11, 12 }) {
				assertEquals("lock" + i, rounds.get(i - 1).getRoundState() != 1, grid.viewMap.get("lock" + i).visibility);
			}
			// Round 2 shows the message with no price, while round 3 below offers an unlock for 50
			// diamonds, so the two rounds take different dialog branches.
			host.tap(514, 268); // round 2
			assertEquals("此关卡还未解锁，请先通关前面的关卡！", title(hall));
			host.tap(511, 399); // 确定 only closes it
			assertNull(hall.dialog);
			host.tap(717, 268); // round 3
			assertEquals("此关卡还未解锁，是否花费50钻石解锁！", title(hall));
			// Cancelling must leave the starting balance of 100 untouched.
			host.tap(779, 399); // 取消
			assertNull(hall.dialog);
			assertEquals(100, diamonds());
			// Reopening round 3 and confirming charges 50: 100 - 50 = 50, the stored state becomes
			// 1 and the lock icon is hidden.
			host.tap(717, 268);
			host.tap(511, 399); // 确定
			assertEquals(50, diamonds());
			assertEquals(1, state(3));
			assertFalse(grid.viewMap.get("lock3").visibility);
			host.tap(311, 268); // round 1
			// Starting a round is asynchronous, so the test polls up to 15 seconds for draw model
			// 1 before checking the question type.
			assertTrue(host.waitFor(() -> host.activity.uiView.gameFrame.drawModel == 1, 15000));
			assertEquals(1, UserData.fight_ques_type);
		} finally {
			host.stop();
		}
	}

	/**
	 * x and y are the locked tile's tap point and round is its number. With 49 diamonds the
	 * confirm must open a separate Android dialog and change nothing; with 50 it unlocks the round
	 * and leaves 0.
	 */
	private static void unlockWith49Then50(GameHost host, float x, float y, int round) {
		// The latest dialog is remembered so the wait below can tell when a new one, the shortage
		// message, appears.
		Dialog before = ShadowDialog.getLatestDialog();
		setDiamonds(49);
		host.tap(x, y);
		host.tap(511, 399); // 确定
		assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() != before, 5000));
		assertEquals("钻石不足", ((TextView) ShadowDialog.getLatestDialog().findViewById(3)).getText().toString());
		// The refused unlock leaves the round at state -1 and the balance at 49.
		assertEquals(-1, state(round));
		assertEquals(49, diamonds());
		// Exactly 50 is enough: 50 - 50 = 0 and the round turns to state 1.
		setDiamonds(50);
		host.tap(x, y);
		host.tap(511, 399);
		assertEquals(1, state(round));
		assertEquals(0, diamonds());
	}

	@Test
	public void unlockingTakesExactly50DiamondsInTheHallAndOnline() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.registerIntoHall();
			// Round 7 in the hall and round 8 in the online grid, both on the same row height and
			// checked by the same helper.
			unlockWith49Then50(host, 716, 447, 7);
			host.tap(872, 30); // 在线游戏
			assertTrue(host.hallScreen() instanceof OnlineGameLayout);
			unlockWith49Then50(host, 920, 447, 8);
		} finally {
			host.stop();
		}
	}
}

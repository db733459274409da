/*
 * Tests the online mode: after registering, the top bar opens OnlineGameLayout, round 1 opens
 * SpeedDatingLayout, and after at least three seconds a partner drawn from the other stored
 * players appears before a two-player battle starts. The second test skips the taps: matchOnce
 * builds a SpeedDatingLayout directly, moves its lastrandomTime 3000 ms back and draws it once
 * onto an off-screen canvas, so each call yields one pick. It stores the players with the current
 * one last, samples twenty picks and requires more than one distinct partner, then expects an
 * empty name once no other player is left.
 */
package com.quavora.surfaceview;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.quavora.host.GameHost;
import com.quavora.po.Users;
import com.quavora.service.UsersService;
import com.quavora.ui.TextView;
import com.quavora.ui.UILayout;
import com.quavora.util.UserData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The online game's round grid and speed dating. */
@RunWith(RobolectricTestRunner.class)
public class OnlineGameLayoutTest {

	@Test
	public void speedDatingMatchesAnotherPlayerForATwoPlayerBattle() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.registerIntoHall();
			host.tap(872, 30); // 在线游戏
			UILayout online = host.hallScreen();
			assertTrue(online instanceof OnlineGameLayout);
			assertTrue(online.layers.get("onlineGameLayer").viewMap.get("lock2").visibility);
			host.tap(514, 268); // round 2, locked
			assertEquals("此关卡还未解锁，请先通关前面的关卡！",
					((TextView) online.dialog.viewMap.get("unlock_title")).getText());
			host.tap(779, 399); // 取消
			assertNull(online.dialog);

			host.tap(311, 268); // round 1
			assertTrue(host.hallScreen() instanceof SpeedDatingLayout);
			// Cancel returns to the online grid, while the back button goes all the way to the
			// hall's MainLayout.
			host.tap(509, 563); // 取消
			assertTrue(host.hallScreen() instanceof OnlineGameLayout);
			host.tap(311, 268);
			host.tap(776, 563); // 返回
			assertTrue(host.hallScreen() instanceof MainLayout);

			host.tap(872, 30);
			// The clock starts before the tap, so the three-second minimum below covers the whole
			// wait for a partner.
			long start = System.currentTimeMillis();
			host.tap(311, 268);
			UILayout dating = host.hallScreen();
			TextView partner = (TextView) dating.layers.get("speedDatingLayer").viewMap.get("name2");
			// name2 stays empty until a partner is picked; the wait polls for up to ten seconds.
			assertTrue(host.waitFor(() -> !partner.getText().isEmpty(), 10000));
			assertTrue(System.currentTimeMillis() - start >= 3000);
			// The partner must be one of the stored players other than the current one, compared
			// by nickname.
			List<String> others = new ArrayList<String>();
			for (Users user : new UsersService().getAllUsers()) {
				if (!user.getUserId().equals(UserData.userId)) {
					others.add(user.getUserNickname());
				}
			}
			assertTrue(partner.getText(), others.contains(partner.getText()));
			// The battle starts on its own after the match; fight_model 2 and a right-hand actor
			// mark it as a two-player battle.
			assertTrue(host.waitFor(() -> host.activity.uiView.gameFrame.drawModel == 1, 15000));
			assertEquals(2, UserData.fight_model);
			assertNotNull(host.activity.uiView.gameFrame.battleView.actorRight);
		} finally {
			host.stop();
		}
	}

	@Test
	public void theMatchDrawsAtRandomAndNeedsAnotherPlayer() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.registerIntoHall();
			UsersService users = new UsersService();
			List<Users> ownLast = new ArrayList<Users>();
			for (Users user : users.getAllUsers()) {
				// Adding the current player at the end and every other player at index 0 puts the
				// current player last and the others in reverse order.
				ownLast.add(user.getUserId().equals(UserData.userId) ? ownLast.size() : 0, user);
			}
			// The reordered list is written back through batchInsert before any pick is drawn.
			users.batchInsert(ownLast, true);
			// One off-screen canvas at the host's screen size serves every draw in matchOnce.
			Canvas canvas = new Canvas(Bitmap.createBitmap(GameHost.WIDTH, GameHost.HEIGHT, Bitmap.Config.ARGB_8888));
			Set<String> partners = new HashSet<String>();
			// Twenty picks must give more than one distinct name; the failure message lists the
			// names seen.
			for (int i = 0; i < 20; i++) {
				partners.add(matchOnce(canvas));
			}
			assertTrue(partners.toString(), partners.size() > 1);

			users.clearUsers(UserData.userId); // no one else to meet
			// With no other player left, a draw leaves the partner name empty.
			assertEquals("", matchOnce(canvas));
		} finally {
			host.stop();
		}
	}

	/** A speed dating screen whose three seconds are over, drawn once: the partner's name. */
	private static String matchOnce(Canvas canvas) {
		SpeedDatingLayout dating = new SpeedDatingLayout();
		// Moving lastrandomTime 3000 ms into the past makes the next draw treat the three-second
		// wait as over, without sleeping.
		dating.lastrandomTime -= 3000;
		dating.onDraw(canvas);
		String name = ((TextView) dating.layers.get("speedDatingLayer").viewMap.get("name2")).getText();
		// Each call builds and closes its own layout, so the picks in the loop do not share a
		// screen.
		dating.closeUI();
		return name;
	}
}

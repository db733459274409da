/*
 * Covers the menu's account screens. drawModel 3 is the register screen, shown when there is no
 * account, and 2 is the login screen, shown once an account is stored. Registering is checked
 * against the local database and the player stored on the loopback server. Login is checked
 * against the server's copy after relaunch, which keeps the data. A wrong stored password must
 * leave the hall closed.
 */
package com.quavora.surfaceview;

import static org.junit.Assert.*;

import com.google.gson.JsonObject;
import com.quavora.host.GameHost;
import com.quavora.po.Nickname;
import com.quavora.po.Round;
import com.quavora.po.Users;
import com.quavora.service.NicknameService;
import com.quavora.service.RoundService;
import com.quavora.service.UserBaseService;
import com.quavora.service.UsersService;
import com.quavora.util.UserData;
import com.quavora.view.MainView;
import com.quavora.vo.UserBase;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The register and login screens of the menu. */
@RunWith(RobolectricTestRunner.class)
public class LoginAnimationSurfaceViewTest {

	private static int screen() {
		return MainView.loginAnimationSurfaceView.drawModel;
	}

	@Test
	public void registerStoresTheAccountAndOpensTheHall() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.tap(640, 514); // 进入游戏 with no account
			assertEquals(3, screen());
			host.tap(776, 509); // 返回
			assertEquals(-1, screen());
			host.tap(640, 514);
			// Avatar 2 is stored as logo2.png, which is checked below.
			host.tap(764, 220); // avatar 2
			host.tap(809, 383); // dice
			host.tap(508, 509); // 进入游戏
			assertTrue(host.waitFor(() -> host.hallScreen() instanceof MainLayout, 20000));

			UserBase account = new UserBaseService().queryUserBase();
			assertEquals(UserData.userId, account.getUserId());
			JsonObject stored = host.server.player(account.getUserId());
			assertEquals(stored.get("userPassword").getAsString(), account.getUserPassword());
			assertEquals("logo2.png", stored.get("userLogo").getAsString());
			String name = stored.get("userNickname").getAsString();
			boolean drawn = false;
			// The dice makes a nickname from one value of list 1 followed by one value of list 2.
			// Every pair is tried to find a match.
			for (Nickname adjective : new NicknameService().getNickname("1")) {
				for (Nickname noun : new NicknameService().getNickname("2")) {
					drawn |= name.equals(adjective.getValue() + noun.getValue());
				}
			}
			assertTrue(name, drawn);
			assertEquals(name, new UsersService().getUsersAsUserId(account.getUserId()).getUserNickname());
			// Registering leaves five users in the local table and twelve rounds, with the fifth
			// open and the sixth locked.
			assertEquals(5, new UsersService().getAllUsers().size());
			List<Round> rounds = new RoundService().queryRound();
			assertEquals(12, rounds.size());
			assertEquals(Integer.valueOf(1), rounds.get(4).getRoundState());
			assertEquals(Integer.valueOf(-1), rounds.get(5).getRoundState());
		} finally {
			host.stop();
		}
	}

	@Test
	public void loginUploadsThePlayerAndOpensTheHall() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.registerIntoHall();
			String id = UserData.userId;
			host.tap(717, 268); // round 3
			host.tap(511, 399); // 确定: 50 of the 100 diamonds unlock it
			host.relaunch();
			host.tap(640, 514);
			// The account kept from the first run makes 进入游戏 open the login screen.
			assertEquals(2, screen());
			host.tap(505, 438); // 进入游戏
			assertTrue(host.waitFor(() -> host.hallScreen() instanceof MainLayout, 20000));
			assertEquals(id, UserData.userId);
			// The server now holds the diamond count left after the spend before relaunch, so
			// login sent the local player up.
			assertEquals(50, host.server.player(id).get("userDiamond").getAsInt());
		} finally {
			host.stop();
		}
	}

	@Test
	public void aWrongPasswordOpensNothing() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.registerIntoHall();
			Users me = new UsersService().getUsersAsUserId(UserData.userId);
			// Changing only the stored password is enough to make the login fail.
			me.setUserPassword("wrong");
			new UserBaseService().updateuserIdAnduserPassword(me);
			host.relaunch();
			host.tap(640, 514);
			host.tap(505, 438);
			// No hall opens within 6 s, and userId keeps the empty value that resetStatics gave
			// it.
			assertFalse(host.waitFor(() -> host.activity.uiView != null, 6000));
			assertEquals("", UserData.userId);
			host.tap(770, 438); // 返回 still answers
			assertEquals(-1, screen());
		} finally {
			host.stop();
		}
	}
}

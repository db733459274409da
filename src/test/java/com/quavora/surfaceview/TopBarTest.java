/*
 * Walks through the top-bar buttons in one chain and checks after each tap which layout the host
 * shows, so every screen is both reached and left. Each tap is made from the screen the previous
 * step opened, so the order of steps matters.
 */
package com.quavora.surfaceview;

import static org.junit.Assert.*;

import com.quavora.host.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The top bar of the hall's screens switches between them. */
@RunWith(RobolectricTestRunner.class)
public class TopBarTest {

	@Test
	public void eachButtonOpensItsScreenFromAnother() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.registerIntoHall();
			host.tap(872, 30); // 在线游戏 from the hall
			assertTrue(host.hallScreen() instanceof OnlineGameLayout);
			host.tap(311, 268); // round 1: speed dating
			assertTrue(host.hallScreen() instanceof SpeedDatingLayout);
			host.tap(1019, 97); // 道具商城
			assertTrue(host.hallScreen() instanceof MallLayout);
			host.tap(1041, 30); // 在线排行
			// Only the ranking screen is waited for, up to 15 seconds; the other switches are
			// checked straight after the tap.
			assertTrue(host.waitFor(() -> host.hallScreen() instanceof OnlineRankingLayout, 15000));
			host.tap(669, 97); // 个人信息
			assertTrue(host.hallScreen() instanceof PersonalInformationLayout);
			host.tap(844, 97); // 钻石充值
			assertTrue(host.hallScreen() instanceof TopUpLayout);
			host.tap(702, 30); // 单人游戏
			assertTrue(host.hallScreen() instanceof MainLayout);
		} finally {
			host.stop();
		}
	}
}

/*
 * Tests the diamond top-up and the item mall. Tiers are picked by tapping, and the billing SDK's
 * GameInterface answers PAID only around a single purchase tap, being set back to FAILED in a
 * finally block; topUpBuysDiamonds relies on that unpaid answer for its first purchase. Each
 * purchase is checked both on screen and in the player's stored diamond count. The mall tests
 * select rounds sold for diamonds, check their names and prices, one buy refused for too few
 * diamonds and one that succeeds. shownMessage reads each result from the latest Android dialog.
 */
package com.quavora.surfaceview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import cn.cmgame.billing.api.GameInterface;

import com.quavora.host.GameHost;
import com.quavora.mobile.SMSTool;
import com.quavora.service.RoundService;
import com.quavora.service.UsersService;
import com.quavora.ui.ImageView;
import com.quavora.ui.UILayout;
import com.quavora.util.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The top-up and the mall, their tiers and prices. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	@Test
	public void topUpBuysDiamonds() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.registerIntoHall();
			host.tap(844, 97); // 钻石充值
			// The top-up screen may appear after a delay, so the test polls up to ten seconds.
			assertTrue(host.waitFor(() -> host.hallScreen() instanceof TopUpLayout, 10000));
			UILayout top = host.hallScreen();
			assertEquals("100", text(top, "topUpLayer", "diamond_number"));
			// Selecting the 200 tier fills the title and price line without buying anything.
			host.tap(530, 363); // 200 diamonds
			assertEquals("200钻石", text(top, "topUpLayer", "sm_title"));
			assertEquals("2元换取200钻石", text(top, "topUpLayer", "sm_content"));
			host.tap(966, 604); // 购买: the SDK answers unpaid
			// The unpaid answer shows the failure message and leaves the balance at 100.
			assertEquals("购买失败", shownMessage());
			assertEquals("100", text(top, "topUpLayer", "diamond_number"));
			// PAID is set for this one tap only and restored in finally, so a failed assertion
			// cannot leave later purchases paid.
			GameInterface.answerPurchasesForTest(GameInterface.PAID);
			try {
				host.tap(966, 604);
			} finally {
				GameInterface.answerPurchasesForTest(GameInterface.FAILED);
			}
			assertEquals("恭喜您充值成功!", shownMessage());
			// Success adds the tier: 100 + 200 = 300, both on screen and in storage.
			assertEquals("300", text(top, "topUpLayer", "diamond_number"));
			assertEquals(300L, (long) new UsersService().getUsersAsUserId(UserData.userId).getUserDiamond());
		} finally {
			host.stop();
		}
	}

	@Test
	public void eachTierHasItsPriceAndBillingIndex() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.registerIntoHall();
			host.tap(844, 97);
			assertTrue(host.waitFor(() -> host.hallScreen() instanceof TopUpLayout, 10000));
			TopUpLayout top = (TopUpLayout) host.hallScreen();
			// The four tiers in tap order, with their diamonds and prices in yuan.
			int[] diamonds = { 100, 200, 500, 1000 };
			int[] yuan = { 1, 2, 4, 6 };
			// Running balance: 100 + 100 + 200 + 500 + 1000 ends at 1900 after the fourth
			// purchase.
			long owned = 100;
			for (int i = 0; i < 4; i++) {
				// Tiles are 216 apart on one row: x = 314 + 216 * i gives 314, 530, 746 and 962.
				host.tap(314 + 216 * i, 363);
				// clickMoney holds the selected tier's price in yuan.
				assertEquals(yuan[i], top.clickMoney);
				assertEquals(yuan[i] + "元换取" + diamonds[i] + "钻石", text(top, "topUpLayer", "sm_content"));
				// getBillIndex maps each diamond amount to its billing index, 001 for 100 up to
				// 004 for 1000.
				assertEquals("00" + (i + 1), new SMSTool().getBillIndex(diamonds[i]));
				GameInterface.answerPurchasesForTest(GameInterface.PAID);
				try {
					host.tap(966, 604);
				} finally {
					GameInterface.answerPurchasesForTest(GameInterface.FAILED);
				}
				owned += diamonds[i];
				assertEquals(owned, (long) new UsersService().getUsersAsUserId(UserData.userId).getUserDiamond());
			}
		} finally {
			host.stop();
		}
	}

	@Test
	public void mallSellsRounds() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.registerIntoHall();
			host.tap(1019, 97); // 道具商城
			assertTrue(host.waitFor(() -> host.hallScreen() instanceof MallLayout, 10000));
			UILayout mall = host.hallScreen();
			RoundService rounds = new RoundService();
			host.tap(639, 290); // 除法游戏, round 4
			// The selected tile gets the mall_bg2.png background while the other keeps
			// mall_bg1.png.
			assertEquals("mall_bg2.png", image(mall, "chufa_game_bg").getBitMapName());
			assertEquals("mall_bg1.png", image(mall, "chengfa_game_bg").getBitMapName());
			assertEquals("除法游戏", text(mall, "MallLayer", "instructions_title"));
			assertEquals("购买所需200钻石", text(mall, "MallLayer", "instructions_content"));
			host.tap(966, 604); // 购买 with 100 diamonds
			assertEquals("钻石不足", shownMessage());
			// Round 4 of scene 1 stays at state -1 after the refusal; the lookup takes scene and
			// round numbers as strings.
			assertEquals(-1, (int) rounds.getRoundAssceneNumberAndRoundNumber("1", "4").getRoundState());
			host.tap(337, 290); // 乘法游戏, round 3
			assertEquals("购买所需100钻石", text(mall, "MallLayer", "instructions_content"));
			// Round 3 costs exactly the 100 owned, so buying it leaves 0, sets the round to state
			// 1 and hides the buy button's background.
			host.tap(966, 604);
			assertEquals(1, (int) rounds.getRoundAssceneNumberAndRoundNumber("1", "3").getRoundState());
			assertEquals(0L, (long) new UsersService().getUsersAsUserId(UserData.userId).getUserDiamond());
			assertEquals("0", text(mall, "MallLayer", "diamond_number"));
			assertFalse(image(mall, "buy_bg").isVisibility());
		} finally {
			host.stop();
		}
	}

	@Test
	public void mallPrices() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.registerIntoHall();
			host.tap(1019, 97);
			assertTrue(host.waitFor(() -> host.hallScreen() instanceof MallLayout, 10000));
			UILayout mall = host.hallScreen();
			// Tap points of the six tiles, three per row, with their names and prices in the same
			// order.
			float[][] tiles = { { 337, 290 }, { 639, 290 }, { 940, 290 }, { 337, 437 }, { 639, 437 }, { 940, 437 } };
			String[] names = { "乘法游戏", "除法游戏", "中级汉字", "高级汉字", "大写字母", "标点符号" };
			int[] prices = { 100, 200, 300, 300, 100, 100 };
			for (int i = 0; i < 6; i++) {
				host.tap(tiles[i][0], tiles[i][1]);
				assertEquals(names[i], text(mall, "MallLayer", "instructions_title"));
				assertEquals("购买所需" + prices[i] + "钻石", text(mall, "MallLayer", "instructions_content"));
				assertTrue(image(mall, "buy_bg").isVisibility()); // none of them is bought yet
			}
		} finally {
			host.stop();
		}
	}

	/**
	 * Reads a game text view from any layer of a layout by id.
	 */
	private static String text(UILayout ui, String layer, String id) {
		return ((com.quavora.ui.TextView) ui.layers.get(layer).viewMap.get(id)).getText();
	}

	/**
	 * Images are looked up only in MallLayer.
	 */
	private static ImageView image(UILayout ui, String id) {
		return (ImageView) ui.layers.get("MallLayer").viewMap.get(id);
	}

	/** The text of the game's latest ConfirmDialogView. */
	static String shownMessage() {
		// The message is the view with id 3 of the most recent dialog, so it reflects only the
		// latest purchase.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(3)).getText().toString();
	}
}

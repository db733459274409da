/*
 * Runs SMSTool's billing for 500 under three answers of the billing SDK. After each answer it
 * checks the result dialog's text and the diamond count stored for the player.
 */
package com.quavora.mobile;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import cn.cmgame.billing.api.GameInterface;

import com.quavora.host.GameHost;
import com.quavora.service.UsersService;
import com.quavora.util.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SMSToolTest {

	/** The billing SDK's answers: 2 failed and 3 cancelled add nothing, 1 paid adds the tier. */
	@Test
	public void billingAnswers() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.registerIntoHall();
			int[] answers = { GameInterface.FAILED, GameInterface.CANCELLED, GameInterface.PAID };
			String[] messages = { "购买失败", "此次购买已取消", "恭喜您充值成功!" };
			// These are running totals. Registering leaves the account with 100, and only the paid
			// answer adds 500, giving 600.
			long[] diamonds = { 100, 100, 600 };
			for (int i = 0; i < 3; i++) {
				GameInterface.answerPurchasesForTest(answers[i]);
				try {
					new SMSTool().doBilling(500);
				} finally {
					// Restores the failed answer even if doBilling throws, so a paid answer never
					// outlives its own call.
					GameInterface.answerPurchasesForTest(GameInterface.FAILED);
				}
				host.pump();
				// 3 is the id of the message view inside the dialog that shows the billing result.
				TextView text = (TextView) ShadowDialog.getLatestDialog().findViewById(3);
				assertEquals(messages[i], text.getText().toString());
				assertEquals(diamonds[i], (long) new UsersService().getUsersAsUserId(UserData.userId).getUserDiamond());
			}
		} finally {
			host.stop();
		}
	}
}

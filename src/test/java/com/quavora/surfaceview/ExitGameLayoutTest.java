/*
 * Opens ExitGameLayout in a registered player's hall frame. It checks that tapping 确定 starts the
 * game page's VIEW intent and finishes the activity.
 */
package com.quavora.surfaceview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quavora.host.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitGameLayoutTest {
	/** Nothing in the game opens it: opened in the hall's frame; 确定 opens the game page and finishes. */
	@Test
	public void okOpensGamePageAndFinishes() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.registerIntoHall();
			// changeUI replaces the hall's current layout with the exit screen.
			host.activity.uiView.gameFrame.changeUI(new ExitGameLayout());
			// 159,624 is 确定, the same point that the menu's exit screen uses.
			host.tap(159, 624);
			Intent intent = shadowOf(host.activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals("http://game.10086.cn/a/", intent.getDataString());
			assertTrue(host.activity.isFinishing());
		} finally {
			host.stop();
		}
	}
}

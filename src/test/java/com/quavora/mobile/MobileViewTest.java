/*
 * Drives the start menu by tapping points of the 1280x720 design, and reads its state from
 * drawModel of the shared login surface. As these assertions expect, -1 is the menu, -2 help, -3
 * settings, -4 about, -5 the sound prompt, -6 the intro and -7 the exit screen. The settings
 * screen is also checked through pixels of the drawn frame, and exit is checked through the SDK's
 * AlertDialog and the intents started. Each test owns a fresh GameHost and stops it in finally.
 */
package com.quavora.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.quavora.host.GameHost;
import com.quavora.surfaceview.LoginAnimationSurfaceView;
import com.quavora.util.UserData;
import com.quavora.view.MainView;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The menu (MobileView) and the screens it opens, tapped where they are drawn. */
@RunWith(RobolectricTestRunner.class)
public class MobileViewTest {
	private static LoginAnimationSurfaceView menu() {
		return MainView.loginAnimationSurfaceView;
	}

	/**
	 * Pumps the host for up to 5 s until the menu reaches the given drawModel. It returns false on
	 * timeout, and the callers assert against that.
	 */
	private static boolean opens(GameHost host, int drawModel) {
		return host.waitFor(() -> menu().drawModel == drawModel, 5000);
	}

	@Test
	public void helpOpensAndClosesBackToMenu() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.tap(265, 641);
			assertTrue(opens(host, -2));
			host.tap(640, 591);
			assertTrue(opens(host, -1));
		} finally {
			host.stop();
		}
	}

	@Test
	public void aboutOpensAndClosesBackToMenu() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.tap(1015, 641);
			assertTrue(opens(host, -4));
			host.tap(640, 591);
			assertTrue(opens(host, -1));
		} finally {
			host.stop();
		}
	}

	/** The checked box of the settings screen (60x45 at y 312) at x 666 (开) or 899 (关). */
	private static int[] box(GameHost host, int x) {
		// Reads a 60x45 block with a row stride of 60, so the array holds the box row by row.
		int[] pixels = new int[60 * 45];
		host.frame().getPixels(pixels, 0, 60, x, 312, 60, 45);
		return pixels;
	}

	@Test
	public void settingsSwitchTheMusicAndTickTheChosenBox() throws Exception {
		GameHost host = GameHost.start();
		try {
			assertTrue(host.activity.mp3Player.isPlaying());
			host.tap(640, 641);
			assertTrue(opens(host, -3));
			// Waits until the two boxes differ, which means the screen has been drawn with one of
			// them ticked. Music starts on, so 开 is the ticked one here.
			assertTrue(host.waitFor(() -> !Arrays.equals(box(host, 666), box(host, 899)), 5000));
			int[] ticked = box(host, 666);
			int[] unticked = box(host, 899);
			// 929 and 334 are the centre of the 关 box (899 + 30 and 312 + 22). 696 further down is
			// likewise the centre of 开.
			host.tap(929, 334); // 关
			assertFalse(UserData.isPlayMusic);
			// Switching the music off drops the player, so the activity's field becomes null.
			assertNull(host.activity.mp3Player);
			// The boxes swap pictures: 关 must now match the ticked pixels captured earlier.
			assertTrue(host.waitFor(() -> Arrays.equals(box(host, 899), ticked)
					&& Arrays.equals(box(host, 666), unticked), 5000));
			host.tap(696, 334); // 开
			assertTrue(UserData.isPlayMusic);
			assertTrue(host.activity.mp3Player.isPlaying());
			assertTrue(host.waitFor(() -> Arrays.equals(box(host, 666), ticked)
					&& Arrays.equals(box(host, 899), unticked), 5000));
			host.tap(640, 425); // 关闭
			assertTrue(opens(host, -1));
		} finally {
			host.stop();
		}
	}

	@Test
	public void moreGamesOpensTheOperatorsGamePage() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.tap(265, 514);
			// The tap starts a VIEW intent instead of opening a screen; the shadow records the
			// intent.
			Intent intent = shadowOf(host.activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals("http://game.10086.cn/a/", intent.getDataString());
		} finally {
			host.stop();
		}
	}

	private static AlertDialog exitDialog() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Checks the prompt text and the positive button label, so any other dialog fails here.
		assertEquals("确定要退出游戏吗？", shadowOf(dialog).getMessage().toString());
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		return dialog;
	}

	/** 退出游戏 and Back open the SDK's exit dialog; 取消 keeps the game (确定 would System.exit). */
	@Test
	public void exitButtonAndBackKeyAskBeforeExit() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.tap(1015, 514);
			AlertDialog dialog = exitDialog();
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			host.pump();
			assertFalse(dialog.isShowing());
			assertFalse(host.activity.isFinishing());
			// true means the activity consumed Back.
			assertTrue(host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
			host.pump();
			AlertDialog again = exitDialog();
			assertTrue(again != dialog);
			again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			host.pump();
			assertFalse(again.isShowing());
			assertEquals(-1, menu().drawModel);
			// After 取消 the menu is still shown and its loop thread is still running.
			assertTrue(((Thread) menu().loginThread).isAlive());
		} finally {
			host.stop();
		}
	}

	/** exitGame() opens the exit screen; 确定 opens the game page and finishes (退出 is System.exit). */
	@Test
	public void exitScreenOkOpensGamePageAndFinishes() throws Exception {
		GameHost host = GameHost.start();
		try {
			// Called directly on the menu surface rather than reached through a tap.
			menu().exitGame();
			assertTrue(opens(host, -7));
			// 159,624 is the left button of the screen, the same point that the sound prompt's 确定
			// uses below.
			host.tap(159, 624);
			Intent intent = shadowOf(host.activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals("http://game.10086.cn/a/", intent.getDataString());
			assertTrue(host.activity.isFinishing());
		} finally {
			host.stop();
		}
	}

	/** The sound prompt (-5): either button sets the music and starts the intro, which ends on the menu. */
	@Test
	public void soundPromptSetsMusicThenIntroEndsOnMenu() throws Exception {
		GameHost host = GameHost.start();
		try {
			// mobileView is a private field of the login surface. It is read by reflection to
			// reach the MobileView that the surface draws.
			Field field = LoginAnimationSurfaceView.class.getDeclaredField("mobileView");
			field.setAccessible(true);
			MobileView mobile = (MobileView) field.get(menu());
			mobile.initMobileMusicSetting();
			// The MobileView and the surface are both set to -5, so the two agree on the prompt
			// state.
			mobile.drawModel = menu().drawModel = -5;
			host.tap(1126, 624); // 退出: no music
			assertFalse(UserData.isPlayMusic);
			assertNull(host.activity.mp3Player);
			assertEquals(-6, menu().drawModel);
			// The intro runs on its own and must bring both views back to -1 within 15 s.
			assertTrue(host.waitFor(() -> menu().drawModel == -1 && mobile.drawModel == -1, 15000));

			mobile.initMobileMusicSetting();
			mobile.drawModel = menu().drawModel = -5;
			host.tap(159, 624); // 确定: music
			assertTrue(UserData.isPlayMusic);
			assertTrue(host.activity.mp3Player.isPlaying());
			assertEquals(-6, menu().drawModel);
			assertTrue(host.waitFor(() -> menu().drawModel == -1, 15000));
		} finally {
			host.stop();
		}
	}
}

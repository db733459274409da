/*
 * Drives KidsActivity under Robolectric through GameHost: first launch and relaunch, messages
 * posted to its handler, pause, resume and saved state, music control codes, and design-unit
 * scaling. Most tests start a host and stop it in finally. Several read or set UserData statics,
 * which outlive an activity, so those tests restore the statics or rely on the saved state.
 * host.pump runs posted work, so its effects can be asserted afterwards.
 */
package com.quavora.cleverkids.cmcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavora.host.GameHost;
import com.quavora.service.NicknameService;
import com.quavora.service.UserBaseService;
import com.quavora.surfaceview.MainLayout;
import com.quavora.util.UserData;
import com.quavora.view.ConfirmDialogView;
import com.quavora.view.InputDialog;
import com.quavora.view.MainView;
import com.quavora.view.OKCancelDialog;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** KidsActivity: the launch, its handler's messages, its life cycle, music and scaling. */
@RunWith(RobolectricTestRunner.class)
public class KidsActivityTest {
	/** The text of the first TextView under the view, or null. */
	private static String text(View view) {
		// Depth-first: a TextView answers at once, and a group returns the first text any child
		// yields.
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String text = text(((ViewGroup) view).getChildAt(i));
				if (text != null) {
					return text;
				}
			}
		}
		return null;
	}

	@Test
	public void launchCopiesDatabaseOpensMenuWithMusicAndKeepsDatabaseLater() throws Exception {
		GameHost host = GameHost.start();
		try {
			// At least 10 bytes shows the database was copied into the files directory, not just
			// created empty.
			assertTrue(new File(host.activity.getFilesDir(), "cleverkids.db").length() >= 10);
			assertEquals("1", new UserBaseService().queryUserBase().getVersionCode());
			assertFalse(new NicknameService().getNickname("1").isEmpty());
			// The login animation view is at draw mode -1 right after launch.
			assertEquals(-1, MainView.loginAnimationSurfaceView.drawModel);
			// Waits up to 5000 ms until the first button's pixel differs from the background at
			// (640, 200), meaning the menu is drawn.
			assertTrue(host.waitFor(() -> host.frame().getPixel(176, 486) != host.frame().getPixel(640, 200), 5000));
			Bitmap frame = host.frame();
			int button = frame.getPixel(176, 486);
			// Five more buttons, each sampled 20 px in from its top-left corner, share the first
			// button's color; e.g. (531, 466) is sampled at (551, 486).
			for (int[] at : new int[][] { { 531, 466 }, { 906, 466 }, { 156, 593 }, { 531, 593 }, { 906, 593 } }) {
				assertEquals(button, frame.getPixel(at[0] + 20, at[1] + 20));
			}
			assertTrue(UserData.isPlayMusic);
			assertTrue(host.activity.mp3Player.isPlaying());

			new UserBaseService().updateGuide(3);
			// After relaunch the guide step is still 3, so the stored database is kept rather than
			// copied over again.
			host.relaunch();
			assertEquals(Integer.valueOf(3), new UserBaseService().queryUserBase().getGuide());

			// The loading text shows until the database thread opens the menu.
			ActivityController<KidsActivity> start = Robolectric.buildActivity(KidsActivity.class).create();
			assertEquals("正在加载数据...", text(start.get().progressBarCheckVersion));
			// Waits up to 10 s for mainView, which is set once the menu opens.
			assertTrue(host.waitFor(() -> start.get().mainView != null, 10000));
			// Destroyed so this extra activity does not outlive the test.
			start.destroy();
		} finally {
			host.stop();
		}
	}

	@Test
	public void handlerMessagesShowDialogsToastsMusicAndHall() throws Exception {
		GameHost host = GameHost.start();
		try {
			KidsActivity activity = host.activity;
			ConfirmDialogView.showMessage("网络连接失败", "none", 0);
			// showMessage only posts to the handler, so the dialog exists after pump.
			host.pump();
			Dialog confirm = ShadowDialog.getLatestDialog();
			assertTrue(confirm instanceof ConfirmDialogView && confirm.isShowing());
			assertEquals("网络连接失败", text(confirm.getWindow().getDecorView()));
			confirm.dismiss();

			// Message what 2 shows a toast of the bundle's "message" string.
			Message toast = activity.gameHandler.obtainMessage(2);
			toast.getData().putString("message", "钻石不足");
			toast.sendToTarget();
			host.pump();
			assertEquals("钻石不足", text(ShadowToast.getLatestToast().getView()));

			InputDialog.showInputDialog("自定义", "输入名字", null, "名字不能为空");
			host.pump();
			AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("输入名字", shadowOf(input).getTitle().toString());
			// Confirming the empty input closes the dialog and shows the error text as a toast.
			input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			host.pump();
			assertFalse(input.isShowing());
			assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());

			OKCancelDialog.showOKCancelDialog("提示", "确定购买吗？", "buy");
			host.pump();
			AlertDialog okCancel = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("提示", shadowOf(okCancel).getTitle().toString());
			assertEquals("确定购买吗？", shadowOf(okCancel).getMessage().toString());
			// Cancel simply closes the dialog.
			okCancel.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			host.pump();
			assertFalse(okCancel.isShowing());

			activity.controlMp3Player(1, R.raw.battle, true, false);
			// With the last argument false the player is created through the handler, so it is
			// null until pump.
			assertNull(activity.mp3BattlePlayer);
			host.pump();
			assertTrue(activity.mp3BattlePlayer.isPlaying());

			host.registerIntoHall();
			assertTrue(host.hallScreen() instanceof MainLayout);
			// Entering the hall puts a MainLayout on screen and clears mainView.
			assertNull(activity.mainView);
			activity.uiView.showOrDismissProgressBar(true);
			host.pump();
			// The progress bar change is posted too, so it shows only after pump.
			assertEquals(View.VISIBLE, activity.uiView.progressBarController.getVisibility());
		} finally {
			host.stop();
		}
	}

	@Test
	public void pauseResumeMusicRestoreSavedStateAndScaleDesignUnits() throws Exception {
		GameHost host = GameHost.start();
		try {
			KidsActivity activity = host.activity;
			activity.controlMp3Player(1, R.raw.battle, true, true);
			// Pause stops both the main and battle players; resume starts both again.
			host.controller.pause();
			assertFalse(activity.mp3Player.isPlaying());
			assertFalse(activity.mp3BattlePlayer.isPlaying());
			host.controller.resume();
			assertTrue(activity.mp3Player.isPlaying());
			assertTrue(activity.mp3BattlePlayer.isPlaying());

			UserData.userId = "u7";
			UserData.fight_model = 2;
			UserData.isPlayMusic = false;
			Bundle state = new Bundle();
			// The three UserData values go into the bundle, then are overwritten so the restore
			// can be seen.
			host.controller.saveInstanceState(state);
			UserData.userId = "";
			UserData.fight_model = 1;
			UserData.isPlayMusic = true;
			ActivityController<KidsActivity> again = Robolectric.buildActivity(KidsActivity.class).create(state);
			assertEquals("u7", UserData.userId);
			assertEquals(2, UserData.fight_model);
			assertFalse(UserData.isPlayMusic);
			// Create also sets the coefficient to 1 on this display, which makes the conversions
			// below identities.
			assertEquals(1f, UserData.x_Coefficient, 0f);
			// gameActivity now points at the newest activity.
			assertSame(again.get(), KidsActivity.gameActivity); // and it opens the menu again
			assertTrue(host.waitFor(() -> again.get().mainView != null, 10000));
			again.destroy();

			// With coefficient 1, design and screen units match both ways.
			assertEquals(531, activity.getStandardX(531));
			assertEquals(466, activity.getStandardY(466));
			assertEquals(1280, activity.getReversalX(1280));
			assertEquals(720, activity.getReversalY(720));
		} finally {
			host.stop();
		}
	}

	/** Design units scale down (floor, away from zero) and back (half away from zero). */
	@Test
	public void scalingRoundsOnNonUnitCoefficients() {
		// Only built, not created; getStandardX/Y need no lifecycle here.
		KidsActivity activity = Robolectric.buildActivity(KidsActivity.class).get();
		float x = UserData.x_Coefficient, y = UserData.y_Coefficient;
		try {
			UserData.x_Coefficient = 1.5f;
			UserData.y_Coefficient = 0.75f;
			// 10.5 x 1.5 = 15.75 gives 15, and -3 x 1.5 = -4.5 gives -5: toward minus infinity.
			assertEquals(15, activity.getStandardX(10.5f));
			assertEquals(-5, activity.getStandardX(-3));
			assertEquals(0, activity.getStandardX(0));
			// 101 x 0.75 = 75.75 gives 75; -75.75 gives -76.
			assertEquals(75, activity.getStandardY(101));
			assertEquals(-76, activity.getStandardY(-101));
			// Going back to design units rounds to nearest: 16 / 1.5 = 10.67 gives 11, and 14 /
			// 1.5 = 9.33 gives 9.
			assertEquals(11, activity.getReversalX(16));
			assertEquals(-11, activity.getReversalX(-16));
			assertEquals(9, activity.getReversalX(14));
			// 75.5 / 0.75 = 100.67 gives 101, and -101 for the negative.
			assertEquals(101, activity.getReversalY(75.5f));
			assertEquals(-101, activity.getReversalY(-75.5f));
		} finally {
			// Restored because the coefficients are statics that other tests read.
			UserData.x_Coefficient = x;
			UserData.y_Coefficient = y;
		}
	}

	/** Operate 1 starts, 2 pauses, 3 stops and releases; battle and the other track apart. */
	@Test
	public void musicOperateCodesForBattleAndOtherTrack() throws Exception {
		GameHost host = GameHost.start();
		try {
			KidsActivity activity = host.activity;
			MediaPlayer kids = activity.mp3Player;
			activity.controlMp3Player(1, R.raw.battle, false, true);
			MediaPlayer battle = activity.mp3BattlePlayer;
			assertTrue(battle.isPlaying());
			// Battle has its own player; starting it leaves mp3Player as it was.
			assertSame(kids, activity.mp3Player);
			activity.controlMp3Player(2, R.raw.battle, false, true);
			assertFalse(battle.isPlaying());
			// Pausing battle leaves the main track playing.
			assertTrue(kids.isPlaying());

			activity.controlMp3Player(1, R.raw.right, false, true);
			MediaPlayer right = activity.mp3Player;
			// Starting another track on the main player releases the old player (END) and makes a
			// new one.
			assertNotSame(kids, right);
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(kids).getState());
			assertTrue(right.isPlaying());
			// Operate 2 with a different non-battle track still pauses the current main player.
			activity.controlMp3Player(2, R.raw.kidsmusic, false, true);
			assertFalse(right.isPlaying());
			activity.controlMp3Player(3, R.raw.kidsmusic, false, true);
			// The main player is set to null, and battle is untouched.
			assertNull(activity.mp3Player);
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(right).getState());
			assertSame(battle, activity.mp3BattlePlayer);
			activity.controlMp3Player(3, R.raw.battle, false, true);
			// The same holds for the battle player.
			assertNull(activity.mp3BattlePlayer);
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(battle).getState());
		} finally {
			host.stop();
		}
	}
}

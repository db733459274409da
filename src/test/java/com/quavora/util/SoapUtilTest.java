/*
 * Runs the game with no server listening and taps through to registration. It then waits for a
 * ConfirmDialogView and checks its message. It also reads the dialog's bundle by reflection to
 * confirm that OK would exit the game, without tapping OK.
 */
package com.quavora.util;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.quavora.host.GameHost;
import com.quavora.view.ConfirmDialogView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A request with the server unreachable. */
@RunWith(RobolectricTestRunner.class)
public class SoapUtilTest {

	@Test
	public void unreachableServerShowsTheCheckFailedDialogThatEndsTheGame() throws Exception {
		GameHost host = GameHost.startWithoutServer();
		try {
			host.tap(640, 514);
			host.tap(508, 509); // register
			assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialogView, 20000));
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertEquals("服务器版本校验失败，请确保网络链接正常", ((TextView) dialog.findViewById(3)).getText().toString());
			// Its OK calls System.exit when operaeWhen is 1 and operate "exit"; not tapped here.
			Field field = ConfirmDialogView.class.getDeclaredField("bundle");
			// setAccessible lets the test read the field even if it is not public.
			field.setAccessible(true);
			Bundle bundle = (Bundle) field.get(dialog);
			assertEquals(1, bundle.getInt("operaeWhen"));
			assertEquals("exit", bundle.getString("operate"));
			assertNull(host.activity.uiView);
		} finally {
			// Stopping the host in finally releases it even when an assertion fails, so it does
			// not carry over into later tests.
			host.stop();
		}
	}
}

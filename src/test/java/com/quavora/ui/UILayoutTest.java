/*
 * Tests UILayout's bitmap sharing and hit testing on a freshly built MainLayout. imageData counts
 * how many views hold each image name and bitmaps keeps one decoded Bitmap per name: showing a
 * dialog adds its views to the counts, closing it takes them away, and a name whose count reaches
 * zero has its bitmap recycled and both entries removed. returnClickedId finds the top visible
 * view under a point, and while a dialog is open, points outside it hit nothing.
 */
package com.quavora.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.quavora.host.GameHost;
import com.quavora.surfaceview.MainLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** UILayout's bitmap reference counts and hit tests, on the hall's own layout. */
@RunWith(RobolectricTestRunner.class)
public class UILayoutTest {

	@Test
	public void bitmapsLiveAsLongAsTheirLastHolder() throws Exception {
		GameHost host = GameHost.start();
		try {
			MainLayout hall = new MainLayout();
			UILayout ui = hall; // the counts are UILayout's own
			assertEquals(3, (int) ui.imageData.get("button6.png")); // the three top bar buttons
			Layer dialog = hall.initUnlock("?");
			// The extra view sits on the dialog layer, so it is not counted until the dialog is
			// shown.
			hall.initImageView("button6.png", "extra", 590, 300, 158, 34, true, dialog);
			Bitmap bar = ui.bitmaps.get("button6.png");
			ui.showDialog(dialog);
			assertEquals(4, (int) ui.imageData.get("button6.png"));
			assertSame(bar, ui.bitmaps.get("button6.png")); // shared, not decoded again at 158x34
			assertEquals(2, (int) ui.imageData.get("config_dialog_ok_bg.png")); // 确定 and 取消
			Bitmap ok = ui.bitmaps.get("config_dialog_ok_bg.png");
			// Closing drops the dialog's holds: button6.png falls back to 3 and stays alive, while
			// the OK background falls to 0, is recycled and leaves both maps.
			ui.closeDialog();
			assertEquals(3, (int) ui.imageData.get("button6.png"));
			assertFalse(ui.bitmaps.get("button6.png").isRecycled());
			assertTrue(ok.isRecycled());
			assertNull(ui.bitmaps.get("config_dialog_ok_bg.png"));
			assertNull(ui.imageData.get("config_dialog_ok_bg.png"));
			ui.showDialog(dialog);
			ui.showDialog(null); // closes it; closing again releases nothing
			ui.closeDialog();
			// Showing, closing through null and closing again leave the count at 3, so a dialog's
			// holds are released once.
			assertEquals(3, (int) ui.imageData.get("button6.png"));

			Bitmap frame1 = ui.bitmaps.get("actor1_1.png");
			// Swapping actor1_1's image releases its old name and takes a hold on the new one,
			// which another frame already held, giving 2.
			hall.updateImageView("actor1_1", -1, -1, -1, -1, "actor1_2.png", true, "mainLayer");
			assertTrue(frame1.isRecycled());
			assertNull(ui.imageData.get("actor1_1.png"));
			assertEquals(2, (int) ui.imageData.get("actor1_2.png"));
			assertFalse(ui.bitmaps.get("actor1_2.png").isRecycled());
		} finally {
			host.stop();
		}
	}

	@Test
	public void tapsGoToTheTopVisibleView() throws Exception {
		GameHost host = GameHost.start();
		try {
			MainLayout ui = new MainLayout();
			assertEquals("round3", ui.returnClickedId(716, 255).getId()); // over lock3, added before it
			assertEquals("actor1_3", ui.returnClickedId(1100, 650).getId()); // three stacked frames
			// Hiding the top frame lets the tap reach the one below; with all three hidden nothing
			// is hit.
			ui.updateImageView("actor1_3", -1, -1, -1, -1, null, false, "mainLayer");
			assertEquals("actor1_2", ui.returnClickedId(1100, 650).getId());
			ui.updateImageView("actor1_2", -1, -1, -1, -1, null, false, "mainLayer");
			ui.updateImageView("actor1_1", -1, -1, -1, -1, null, false, "mainLayer");
			assertNull(ui.returnClickedId(1100, 650));

			ui.showDialog(ui.initUnlock("?"));
			assertNull(ui.returnClickedId(844, 97)); // 钻石充值 under the dialog
			assertEquals("unlock_false", ui.returnClickedId(779, 399).getId());
			// findViewById resolves the hit to the same object stored in the dialog's view map.
			assertSame(ui.dialog.viewMap.get("unlock_false"), ui.findViewById(ui.returnClickedId(779, 399)));
			// Hiding the dialog layer lets taps reach the hall's own views again.
			ui.dialog.setVisibility(false);
			assertEquals("top_up_bg", ui.returnClickedId(844, 97).getId());
		} finally {
			host.stop();
		}
	}
}

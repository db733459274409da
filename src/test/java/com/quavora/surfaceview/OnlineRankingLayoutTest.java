/*
 * Checks the online ranking screen, whose rows are ordinary Android views inside the host
 * activity's ScrollView. row() turns one ranking line into a list of its texts and image names by
 * comparing each image's bitmap, pixel for pixel, with bitmaps decoded from a fixed set of files.
 * The test waits for the list to fill, checks all five rows in rank order, then leaves through the
 * top bar and expects the list emptied and hidden.
 */
package com.quavora.surfaceview;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavora.host.GameHost;
import com.quavora.service.UsersService;
import com.quavora.util.BitmapDecoder;
import com.quavora.util.UserData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The online ranking's list. */
@RunWith(RobolectricTestRunner.class)
public class OnlineRankingLayoutTest {
	/**
	 * Every image a row may show, three trophies and two avatar logos; row() tries the names in
	 * this order.
	 */
	private static final String[] IMAGES = { "ranking1.png", "ranking2.png", "ranking3.png", "ranking_logo1.png",
			"ranking_logo2.png" };

	/** A row as shown: texts, and the trophy or avatar images by name (the background skipped). */
	private static List<String> row(ViewGroup lines, int index) {
		// Each line is a wrapper whose first child holds the row's views.
		ViewGroup row = (ViewGroup) ((ViewGroup) lines.getChildAt(index)).getChildAt(0);
		List<String> shown = new ArrayList<String>();
		// Starting at 1 skips the row's background view.
		for (int i = 1; i < row.getChildCount(); i++) {
			View view = row.getChildAt(i);
			if (view instanceof TextView) {
				shown.add(((TextView) view).getText().toString());
			} else {
				// Images are held as ImageView backgrounds, so the bitmap comes from their
				// BitmapDrawable.
				Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getBackground()).getBitmap();
				for (String name : IMAGES) {
					// sameAs only matches bitmaps of equal size and pixels, so logos are decoded
					// at 66x47 and trophies at 40x36.
					Bitmap image = BitmapDecoder.getBitmapDrawable(name, 1, name.contains("logo") ? 66 : 40,
							name.contains("logo") ? 47 : 36).getBitmap();
					// An image matching no name adds nothing, so the expected lists below also
					// prove every image was recognised.
					if (image.sameAs(bitmap)) {
						shown.add(name);
					}
				}
			}
		}
		return shown;
	}

	@Test
	public void rankingListsThePlayersUntilTheScreenIsLeft() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.registerIntoHall();
			host.tap(1041, 30); // 在线排行
			// Rows arrive asynchronously, so the wait covers both the screen switch and the first
			// child appearing in the scroll view.
			assertTrue(host.waitFor(() -> host.hallScreen() instanceof OnlineRankingLayout
					&& host.activity.uiView.scrollView.getChildCount() > 0, 15000));
			ScrollView list = host.activity.uiView.scrollView;
			assertEquals(View.VISIBLE, list.getVisibility());
			ViewGroup lines = (ViewGroup) list.getChildAt(0);
			assertEquals(5, lines.getChildCount());
			// The top three ranks show a trophy image in place of a number; from rank 4 on the
			// rank is text. Logos alternate 1, 2, 1, 2, 1 down the list.
			assertEquals("[ranking1.png, 小明, 1200, ranking_logo1.png]", row(lines, 0).toString());
			assertEquals("[ranking2.png, 小红, 950, ranking_logo2.png]", row(lines, 1).toString());
			assertEquals("[ranking3.png, 小刚, 700, ranking_logo1.png]", row(lines, 2).toString());
			assertEquals("[4, 小丽, 400, ranking_logo2.png]", row(lines, 3).toString());
			String me = new UsersService().getUsersAsUserId(UserData.userId).getUserNickname();
			// The new player, with 0 points, comes last at rank 5 under the stored nickname.
			assertEquals("[5, " + me + ", 0, ranking_logo1.png]", row(lines, 4).toString());

			host.tap(702, 30); // 单人游戏
			// Going back to the single-player hall empties and hides the list; the wait allows
			// five seconds for the removal.
			assertTrue(host.waitFor(() -> list.getChildCount() == 0, 5000));
			assertEquals(View.GONE, list.getVisibility());
			assertTrue(host.hallScreen() instanceof MainLayout);
		} finally {
			host.stop();
		}
	}
}

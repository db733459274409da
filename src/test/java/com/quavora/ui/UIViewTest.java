/*
 * Checks the guide that UIView loads over the hall: a horizontal scroll view added to UIView
 * itself, placed by layout margins and holding one image wider than its window.
 */
package com.quavora.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quavora.host.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UIViewTest {
	/** The guide (xinshou.png, 1200x270) scrolls in a 687 wide window at 57,104 over the hall. */
	@Test
	public void guideScrollViewShowsTheGuideOverTheHall() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.registerIntoHall();
			UIView ui = host.activity.uiView;
			ui.loadGuideScrollView(host.activity);
			// The host is pumped once so layout runs and the width and shown state can be read.
			host.pump();
			HorizontalScrollView guide = ui.guideScrollView;
			assertSame(ui, guide.getParent());
			assertTrue(guide.isShown());
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) guide.getLayoutParams();
			assertEquals(57, params.leftMargin);
			assertEquals(104, params.topMargin);
			assertEquals(687, guide.getWidth());
			// The image sits in a LinearLayout child; its background keeps the full 1200x270,
			// wider than the 687 window, which is what leaves room to scroll.
			ImageView image = (ImageView) ((LinearLayout) guide.getChildAt(0)).getChildAt(0);
			assertEquals(1200, image.getBackground().getIntrinsicWidth());
			assertEquals(270, image.getBackground().getIntrinsicHeight());
		} finally {
			host.stop();
		}
	}
}

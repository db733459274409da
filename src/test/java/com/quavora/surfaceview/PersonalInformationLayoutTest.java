/*
 * Registers a player by tapping through registration with avatar 2, then opens the personal
 * information screen and checks each field against the player record the test server holds. It
 * also checks that the top-up button opens TopUpLayout and that back returns to MainLayout.
 */
package com.quavora.surfaceview;

import static org.junit.Assert.*;

import com.google.gson.JsonObject;
import com.quavora.host.GameHost;
import com.quavora.ui.ImageView;
import com.quavora.ui.TextView;
import com.quavora.ui.View;
import com.quavora.util.UserData;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The personal information screen. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInformationLayoutTest {

	@Test
	public void personalInformationShowsThePlayer() throws Exception {
		GameHost host = GameHost.start();
		try {
			// Registration is done by taps here, not registerIntoHall, so the avatar chosen can be
			// checked later as logo2.png.
			host.tap(640, 514);
			host.tap(764, 220); // avatar 2
			host.tap(508, 509); // register
			// Registration counts as done only when the hall is current and the game frame is in
			// front; the wait allows 20 seconds.
			assertTrue(host.waitFor(() -> host.hallScreen() instanceof MainLayout
					&& host.front() == host.activity.uiView.gameFrame, 20000));
			host.tap(669, 97); // 个人信息
			assertTrue(host.hallScreen() instanceof PersonalInformationLayout);
			Map<String, View> shown = host.hallScreen().layers.get("personalLayer").viewMap;
			JsonObject me = host.server.player(UserData.userId);
			assertEquals("logo2.png", ((ImageView) shown.get("logo")).getBitMapName());
			assertEquals(me.get("userNickname").getAsString(), ((TextView) shown.get("name")).getText());
			// A new player starts with 100 diamonds, 0 points and rank 5.
			assertEquals("100", ((TextView) shown.get("diamond_number")).getText());
			assertEquals("0", ((TextView) shown.get("integral")).getText());
			assertEquals("5", ((TextView) shown.get("ranking")).getText());
			// The stored registration date is reformatted as year, month and day with Chinese unit
			// characters, the form the screen shows.
			assertEquals(LocalDate.parse(me.get("registTime").getAsString())
					.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")), ((TextView) shown.get("time")).getText());

			host.tap(463, 611); // 充值
			assertTrue(host.hallScreen() instanceof TopUpLayout);
			// The personal screen is reopened from the top-up screen before back is tapped.
			host.tap(669, 97);
			host.tap(800, 611); // 返回
			assertTrue(host.hallScreen() instanceof MainLayout);
		} finally {
			host.stop();
		}
	}
}

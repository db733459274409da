package com.quavora.host;

import static org.junit.Assert.assertEquals;

import com.quavora.view.MainView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the game in its host, waits for the menu and saves a
 * picture of the screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void start() throws Exception {
		GameHost host = GameHost.start();
		try {
			// drawModel -1 is the menu. The result is not checked; after a further second, the
			// assertion confirms the menu is still showing.
			host.waitFor(() -> MainView.loginAnimationSurfaceView.drawModel == -1, 5000);
			host.run(1000);
			assertEquals(-1, MainView.loginAnimationSurfaceView.drawModel);
			File picture = host.savePicture("start-menu.png");
			System.out.println("The menu's picture: " + picture);
		} finally {
			host.stop();
		}
	}
}

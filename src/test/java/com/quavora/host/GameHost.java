package com.quavora.host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.quavora.cleverkids.cmcc.KidsActivity;
import com.quavora.cleverkids.cmcc.R;
import com.quavora.stub.GameServer;
import com.quavora.surfaceview.MainLayout;
import com.quavora.surfaceview.ProgressView;
import com.quavora.ui.UILayout;
import com.quavora.util.FinalValue;
import com.quavora.util.UserData;
import com.quavora.view.MainView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part of starting the game, shared by the start command and the tests: the
 * server stand-in on a loopback port, the activity created from the manifest, a surface for each
 * SurfaceView, the main looper run while the game's threads work, and the raw sounds made known
 * to ShadowMediaPlayer. Everything else is the game's own code.
 */
public class GameHost {
	/**
	 * The design size; every frame bitmap has these dimensions, and tap() maps design points from
	 * it.
	 */
	public static final int WIDTH = 1280;
	public static final int HEIGHT = 720;

	public final GameServer server;
	public ActivityController<KidsActivity> controller;
	public KidsActivity activity;
	private final List<SurfaceView> surfaces = new ArrayList<SurfaceView>();

	private GameHost(GameServer server) {
		this.server = server;
	}

	/** Starts the game as a player does, with the server stand-in, and waits for the menu. */
	public static GameHost start() throws java.io.IOException {
		// Port 0 takes any free loopback port.
		GameHost host = new GameHost(GameServer.start(0));
		// Set before launch(), which creates the activity.
		System.setProperty("cleverkids.server", host.server.getBaseUrl());
		host.launch();
		return host;
	}

	/** Starts the game with no server reachable at the address the setting names. */
	public static GameHost startWithoutServer() throws java.io.IOException {
		// Takes the address of a server that is then stopped at once, so nothing answers there;
		// server stays null and stop() skips it.
		GameServer closed = GameServer.start(0);
		String address = closed.getBaseUrl();
		closed.stop();
		System.setProperty("cleverkids.server", address);
		GameHost host = new GameHost(null);
		host.launch();
		return host;
	}

	/** A fresh process: the game's statics start from their first values. */
	private static void resetStatics() {
		UserData.screenWidth = 800;
		UserData.screenHeight = 480;
		UserData.x_Coefficient = 0;
		UserData.y_Coefficient = 0;
		UserData.isEditable = true;
		UserData.isConvertDipToPx = false;
		UserData.userId = "";
		UserData.isPlayMusic = true;
		UserData.fight_ques_type = 1;
		UserData.fight_model = 1;
		UserData.friend_logo = "logo1.png";
		FinalValue.QUESTIONTYPE = 0;
		FinalValue.BATTLETYPE = FinalValue.BATTLEMODEL;
		ProgressView.toViewId = 0;
		ProgressView.isLoadAimResources = false;
		MainView.loginAnimationSurfaceView = null;
		KidsActivity.gameActivity = null;
	}

	/** Creates and shows KidsActivity and waits for the menu to be drawn. */
	public void launch() {
		resetStatics();
		// Built without setup() so the sounds are registered before onCreate runs.
		controller = Robolectric.buildActivity(KidsActivity.class);
		activity = controller.get();
		for (Field field : R.raw.class.getFields()) {
			try {
				Uri uri = Uri.parse("android.resource://" + activity.getPackageName() + "/" + field.getInt(null));
				// MediaInfo(1000, 0): each sound lasts 1000 ms and prepares with no delay.
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, uri),
						new ShadowMediaPlayer.MediaInfo(1000, 0));
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		controller.setup();
		// The menu counts as shown only once its surface view has also been given a surface; the
		// result is not checked.
		waitFor(() -> MainView.loginAnimationSurfaceView != null && surfaces.contains(MainView.loginAnimationSurfaceView),
				20000);
	}

	/**
	 * Runs the main looper once, gives each newly attached SurfaceView its surface and takes it
	 * away from each one that has left the window.
	 */
	public void pump() {
		// Advances the main looper's clock by 20 ms and runs what falls due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		List<SurfaceView> attached = new ArrayList<SurfaceView>();
		if (activity.getWindow() != null) {
			collectSurfaces(activity.getWindow().getDecorView(), attached);
		}
		// Views that left are destroyed before new ones are created, and the copy allows
		// destroySurface() to remove entries while iterating.
		for (SurfaceView view : new ArrayList<SurfaceView>(surfaces)) {
			if (!attached.contains(view)) {
				destroySurface(view);
			}
		}
		// surfaces keeps creation order, which front() depends on.
		for (SurfaceView view : attached) {
			if (!surfaces.contains(view)) {
				surfaces.add(view);
				SurfaceHolder holder = view.getHolder();
				for (SurfaceHolder.Callback callback : holderOf(view).getCallbacks()) {
					callback.surfaceCreated(holder);
				}
			}
		}
	}

	private static void collectSurfaces(View view, List<SurfaceView> into) {
		// A SurfaceView counts only while attached to the window.
		if (view instanceof SurfaceView && view.isAttachedToWindow()) {
			into.add((SurfaceView) view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectSurfaces(group.getChildAt(i), into);
			}
		}
	}

	private static ShadowHostSurfaceView.HostSurfaceHolder holderOf(SurfaceView view) {
		return ((ShadowHostSurfaceView) Shadow.extract(view)).getHostHolder();
	}

	private void destroySurface(SurfaceView view) {
		surfaces.remove(view);
		// surfaceDestroyed runs with isEditable set to true, and the caller's value is restored
		// afterwards.
		boolean editable = UserData.isEditable;
		UserData.isEditable = true;
		for (SurfaceHolder.Callback callback : holderOf(view).getCallbacks()) {
			callback.surfaceDestroyed(view.getHolder());
		}
		UserData.isEditable = editable;
	}

	/** Pumps until the condition holds; false when the time runs out first. */
	public boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
		// Wall-clock time, since the game's threads run in real time. The do-while pumps at least
		// once, even with a zero timeout.
		long end = System.currentTimeMillis() + timeoutMillis;
		do {
			pump();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Keeps the interrupt flag set and reports that the condition was not met.
				Thread.currentThread().interrupt();
				return false;
			}
		} while (System.currentTimeMillis() < end);
		return false;
	}

	/** Lets the game run for a while. */
	public void run(long millis) {
		// The condition never holds, so this pumps for the whole time.
		waitFor(() -> false, millis);
	}

	/** The surface in front: the last one that was given its surface and is still attached. */
	public SurfaceView front() {
		return surfaces.isEmpty() ? null : surfaces.get(surfaces.size() - 1);
	}

	/** A player's tap at a point of the 1280x720 design, on the surface in front. */
	public void tap(float designX, float designY) {
		// Design point to screen point; down and up fall at the same spot, 50 ms apart.
		float x = activity.getStandardX(designX);
		float y = activity.getStandardY(designY);
		SurfaceView view = front();
		long down = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		event = MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		// Pumps once so the tap's effects are visible to the caller.
		pump();
	}

	/** The layout that the game hall's frame shows now, or null before the hall opens. */
	public UILayout hallScreen() {
		return activity.uiView == null ? null : activity.uiView.gameFrame.currentUI;
	}

	/**
	 * From the menu: 进入游戏 with no account opens the register screen, whose 进入游戏 registers
	 * with the server; waits for the game hall.
	 */
	public void registerIntoHall() {
		// 进入游戏 on the menu; drawModel 3 is the register screen.
		tap(640, 514);
		waitFor(() -> MainView.loginAnimationSurfaceView.drawModel == 3, 5000);
		tap(508, 509);
		// Waits for the hall layout and for the game frame to be the surface in front.
		waitFor(() -> hallScreen() instanceof MainLayout && front() == activity.uiView.gameFrame, 20000);
	}

	/** A copy of what the surface in front shows now. */
	public Bitmap frame() {
		ShadowHostSurfaceView.HostSurfaceHolder holder = holderOf(front());
		// A copy, so later drawing does not change the bitmap that is returned.
		synchronized (holder) {
			return holder.frame.copy(Bitmap.Config.ARGB_8888, false);
		}
	}

	/** Saves a picture of the screen under target/ and returns its file. */
	public File savePicture(String name) throws java.io.IOException {
		// Relative to the working directory; absolute so the returned path can be used anywhere.
		// PNG ignores the quality value of 100.
		File file = new File("target", name).getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			frame().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** A later run: the game ends and is started again on the same data and the same server. */
	public void relaunch() {
		// The server and the stored data are kept; only the statics and the activity start again.
		close();
		launch();
	}

	/** Ends the game's threads (their surfaces go away) and the activity. */
	private void close() {
		// Surfaces go first so the game's threads end before the activity is paused, stopped and
		// destroyed.
		for (SurfaceView view : new ArrayList<SurfaceView>(surfaces)) {
			destroySurface(view);
		}
		controller.pause().stop().destroy();
	}

	/** Ends the game and the server. */
	public void stop() {
		close();
		if (server != null) {
			server.stop();
		}
	}
}

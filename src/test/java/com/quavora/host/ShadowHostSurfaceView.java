package com.quavora.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's surface: Robolectric's holder gives no canvas, so each SurfaceView here draws on a
 * 1280x720 bitmap, the frame that a picture of the screen is taken from.
 */
@Implements(SurfaceView.class)
public class ShadowHostSurfaceView extends ShadowSurfaceView {
	/**
	 * One holder per view: getHolder() and getHostHolder() return the same object, so the
	 * callbacks that pump() calls are the game's own.
	 */
	private final HostSurfaceHolder holder = new HostSurfaceHolder();

	@Override
	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	public HostSurfaceHolder getHostHolder() {
		return holder;
	}

	public static class HostSurfaceHolder extends ShadowSurfaceView.FakeSurfaceHolder {
		public final Bitmap frame = Bitmap.createBitmap(GameHost.WIDTH, GameHost.HEIGHT, Bitmap.Config.ARGB_8888);

		/**
		 * Every lock draws on the same bitmap, so drawing builds up frame by frame and the dirty
		 * rectangle is ignored; posting has nothing left to do.
		 */
		@Override
		public Canvas lockCanvas() {
			return new Canvas(frame);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return new Canvas(frame);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
		}
	}
}

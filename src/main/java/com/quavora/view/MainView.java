/*
 * Acts as a root RelativeLayout. On construction it adds a LoginAnimationSurfaceView and stores it
 * in a public static field so other classes can reach it. initProgressBar places a spinner inside
 * its own wrapper layout at design point (565,260). clearView removes every child when loading and
 * then asks the VM to collect garbage. onTouch consumes touch-down and touch-up events and passes
 * the rest on.
 */
package com.quavora.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quavora.cleverkids.cmcc.KidsActivity;
import com.quavora.surfaceview.LoginAnimationSurfaceView;

public class MainView extends RelativeLayout implements View.OnTouchListener {


	/**
	 * Static, so each new MainView overwrites it with its own surface view, and it still holds
	 * that view after clearView removes it from the layout.
	 */
	public static LoginAnimationSurfaceView loginAnimationSurfaceView = null; // 闪屏动画


	public MainView(Context context) {
		super(context);
		initAnimationView(context);
	}

	public void initAnimationView(Context context) {
		LayoutParams loginAnimationSurfaceView_layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// With zero margins and WRAP_CONTENT, the animation sits at the layout's top-left corner
		// at its own measured size.
		loginAnimationSurfaceView_layoutParams.setMargins(0, 0, 0, 0);
		loginAnimationSurfaceView = new LoginAnimationSurfaceView(context);
		addView(loginAnimationSurfaceView, loginAnimationSurfaceView_layoutParams);
	}

	public void initMainView(Context context) {
	}

	public void initRegistView(Context context) {
	}


	public void changeView(int type) {
		switch (type) {
		
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// No view id gets any action, but down and up return true so the touched view receives the
		// rest of the gesture; other actions return false.
		boolean handle = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {
			default:
				break;
			}
			break;
		case MotionEvent.ACTION_UP:
			switch (v.getId()) {	
			default:
				break;
			}
			break;
		default:
			handle = false;
		}
		return handle;
	}

	public RelativeLayout progressBarController;

	public void initProgressBar(Context context) {
		LayoutParams layoutParmams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParmams.setMargins(KidsActivity.gameActivity.getStandardX(565), KidsActivity.gameActivity
				.getStandardY(260), 0, 0);
		// The spinner is wrapped so that the single public progressBarController can be positioned
		// or removed as one unit.
		progressBarController = new RelativeLayout(context);
		progressBarController.setLayoutParams(layoutParmams);
		ProgressBar progressBar = new ProgressBar(context);
		LayoutParams progressBar_layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		progressBar_layoutParams.setMargins(0, 0, 0, 0);
		progressBar.setLayoutParams(progressBar_layoutParams);
		progressBarController.addView(progressBar);
		addView(progressBarController);
	}

	public void clearView(boolean isLoading) {
		if (isLoading == true) {
			removeAllViews();
		}
		// Runs even when isLoading is false; System.gc is only a request to the VM.
		System.gc();
	}
}

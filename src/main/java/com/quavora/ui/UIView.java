/*
 * Builds the game's root layout: the constructor adds a GameFrame, a hidden ScrollView and a
 * hidden progress-bar container as children in that order, so the later ones draw above the game
 * frame. Callers fill and show the scroll view with addScrollView and hide it with
 * dissmissScrollView. They can also add or remove a horizontally scrolling guide image and toggle
 * the spinner. A touch lifted on the guide image is forwarded to the game frame's action thread.
 */
package com.quavora.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.quavora.cleverkids.cmcc.KidsActivity;
import com.quavora.util.BitmapDecoder;

@SuppressLint("ViewConstructor")
public class UIView extends RelativeLayout implements OnTouchListener{

	/**
	 * Created during construction by initGameFrame; onTouch reads its actionThread field.
	 */
	public GameFrame gameFrame=null;
	public ScrollView scrollView;
	public RelativeLayout progressBarController;
	public HorizontalScrollView guideScrollView;

	/**
	 * KidsActivity.gameActivity must already be set, because initView reads it to place the
	 * progress bar.
	 */
	public UIView(Context context,Resources res) {
		super(context);

		initGameFrame(context,res);
		initScrollView(context);
		initView(context);
	}
	
	/**
	 * Each call builds a new scroll view and overwrites guideScrollView, so removeGuideScrollView
	 * only removes the most recent one; remove before loading again to avoid stacked copies.
	 */
	public void loadGuideScrollView(Context context){
		LinearLayout menubgLayout = new LinearLayout(context);
		menubgLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		ImageView img = new ImageView(getContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 0, 0);
		img.setLayoutParams(layoutParams);
		img.setBackgroundDrawable(

				BitmapDecoder.getBitmapDrawable("xinshou.png", 1,1200,270));
		img.setScaleType(ScaleType.FIT_XY);
		// Touches on the guide image go to onTouch below, which hands the lift to the game frame.
		img.setOnTouchListener(this);
		menubgLayout.addView(img);

		guideScrollView=new HorizontalScrollView(context);
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
				KidsActivity.gameActivity.getStandardX(687.0f),ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams1.setMargins(KidsActivity.gameActivity.getStandardX(57.0f),
				KidsActivity.gameActivity.getStandardY(104.0f), 0, 0);
		guideScrollView.setLayoutParams(layoutParams1);
		guideScrollView.setVerticalScrollBarEnabled(true);
		guideScrollView.addView(menubgLayout);
		addView(guideScrollView);
	}
	
	public void removeGuideScrollView(){
		removeView(guideScrollView);
	}
	
	public void initView(Context context) {

		initProgressBar(context);
	}

	public void controlUIView(boolean isShow) {
	
	}

	public void initGameFrame(Context context,Resources res) {
		gameFrame = new GameFrame(context,res, 0);
		addView(gameFrame);
	}

	public void initScrollView(Context context) {

		scrollView = new ScrollView(context);
		scrollView.setVerticalScrollBarEnabled(true);
		scrollView.setVisibility(View.GONE);
		addView(scrollView);

	}

	/**
	 * A ScrollView accepts a single direct child, so a second call without
	 * dissmissScrollView(true) in between makes addView throw IllegalStateException. Width and
	 * height are used as given, while only x and y pass through getStandardX and getStandardY.
	 */
	public void addScrollView(LinearLayout layout, float x, float y, int width,
			int height) {

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				width, height);
		layoutParams.setMargins(KidsActivity.gameActivity.getStandardX(x), KidsActivity.gameActivity.getStandardY(y),
				0, 0);
		scrollView.setLayoutParams(layoutParams);
		scrollView.setVisibility(View.VISIBLE);
		scrollView.addView(layout);
	}

	/**
	 * With clear false the old layout stays attached while hidden, so a following addScrollView
	 * would try to add a second child.
	 */
	public void dissmissScrollView(boolean clear) {
		if (clear) {// 把子布局移除
			scrollView.removeAllViews();
		}

		scrollView.setVisibility(View.GONE);
	}
	
	public void initProgressBar(Context context){
		
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParam.setMargins(KidsActivity.gameActivity.getStandardX(565),
				KidsActivity.gameActivity.getStandardY(260), 0, 0);

		
		progressBarController = new RelativeLayout(context);
		progressBarController.setLayoutParams(layoutParam);
		// Stays hidden until doShowOrDismissProgressBar(true) makes it visible.
		progressBarController.setVisibility(View.GONE);
		
		ProgressBar bar = new ProgressBar(context);
		RelativeLayout.LayoutParams layoutParam1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParam1.setMargins(0, 0, 0, 0);
		bar.setLayoutParams(layoutParam1);
		progressBarController.addView(bar);
		addView(progressBarController);
	}
	
	/**
	 * Posts message 4 to the activity's gameHandler, with the flag under key "isShow", instead of
	 * changing visibility here; doShowOrDismissProgressBar is the method that applies the flag
	 * directly.
	 */
	public void showOrDismissProgressBar(boolean isShow) {
		
		Message message = new Message();
		message.what = 4;
		Bundle b = new Bundle();
		b.putBoolean("isShow", isShow);
		message.setData(b);
		KidsActivity.gameActivity.gameHandler.sendMessage(message);
	}
	
	public void doShowOrDismissProgressBar(boolean isShow) {
		
		// Skips the change when the container has not been built yet.
		if(progressBarController != null) {
			if(isShow) {
				progressBarController.setVisibility(View.VISIBLE);
			} else {
				progressBarController.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Returning true for DOWN keeps this view receiving the MOVE and UP of the same gesture;
		// UP itself leaves ret false.
		boolean ret=false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			ret=true;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			ret=true;
			break;
		}

		case MotionEvent.ACTION_UP: {
			// The view id is passed as text, so an id of 5 becomes "5".
			gameFrame.actionThread.doOnTouch(String.valueOf(v.getId()), v);
		}

		default:
			break;
		}

		return ret;

	}
}

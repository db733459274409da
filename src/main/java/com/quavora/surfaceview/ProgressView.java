/*
 * Draws a full-screen loading background scaled by the UserData coefficients, and on each draw
 * reacts to two static values set from outside: a pending-resources flag that posts one
 * "finishInitProgress" action with the stored parameter, and a target view id that is switched to
 * once process reaches 100.
 */
package com.quavora.surfaceview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.quavora.cleverkids.cmcc.KidsActivity;
import com.quavora.util.BitmapDecoder;
import com.quavora.util.UserData;

public class ProgressView {
	
	/**
	 * 进度条加载目标id;
	 */
	public static int toViewId=0;
	public static boolean isLoadAimResources=false;
	public String parameter=null;
	
	/**
	 * 进度条加载进度;
	 */ 
	public int process = 1;

	private Rect srcRect = new Rect();
	private RectF destRect = new RectF();
	
	public ProgressView(Context context, Resources res,String param) {
		initBitmap();
		parameter=param;
	}
	
	Bitmap progressBackGround;

	public void initBitmap() {
		progressBackGround = BitmapDecoder.getBitmapOfReduce("progress_bg.png", 1280, 720, false);
	}
	
	/**
	 * 绘制进度条背景，并在加载完成后切换到目标界面
	 */
	public void onDraw(Canvas canvas, Paint paint) {

		if(process>100) process=100;
		drawBitmap(canvas, progressBackGround, 0, 0, paint);

		// The flag is cleared before the action is posted, so each time it is set it triggers one
		// action.
		if(isLoadAimResources){
			isLoadAimResources=false;
			KidsActivity.gameActivity.uiView.gameFrame.actionThread.doOnTouch("finishInitProgress",parameter);
		}
		
		// updateDrawModel is called on every draw while both conditions hold.
		if(process>=100&&toViewId>0){
			KidsActivity.gameActivity.uiView.gameFrame.updateDrawModel(toViewId);
		}
	}

	public void destroyed(){
		progressBackGround.recycle();
		progressBackGround=null;
	}

	public void drawBitmap(Canvas canvas, Bitmap bitmap, float x, float y, Paint paint){
		
		srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
		destRect.set(x, y, getScaleXY(bitmap.getWidth(),true) + x, getScaleXY(bitmap.getHeight(),false) + y);
		canvas.drawBitmap(bitmap, srcRect, destRect, paint);
			
	}
	
	public int getScaleXY(double value, boolean isX) {
		if (isX) {
			// Rounds up; for example a 1280-pixel width with a coefficient of 1.5 gives 1920.
			return (int) Math.ceil(UserData.x_Coefficient * value);
		} else {
			return (int) Math.ceil(UserData.y_Coefficient * value);
		}
	}
}

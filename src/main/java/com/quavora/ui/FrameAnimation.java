/*
 * Plays a looping sprite animation. Its frames are bitmaps looked up in battleView.bitmaps under
 * blastName followed by a frame number from 1 to frameCount. Each drawAnimation call draws the
 * current frame and then calls refreshFrame, which advances the frame only after refreshDelay
 * milliseconds have passed, so playback speed depends on time rather than draw rate. The scaling
 * constructor builds a Matrix and draws through it. The other constructor leaves matrix null and
 * draws at x,y through battleView.drawBitmap.
 */
package com.quavora.ui;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.quavora.surfaceview.BattleView;

/**
 * 2D序列帧效果类；
 */
public class FrameAnimation {
	/**
	 * X轴方向坐标
	 */
	private float x;
	/**
	 * Y轴方向坐标
	 */
	private float y;
	/**
	 * 特效图名称
	 */
	private String blastName=null;
	/**
	 * 特效图序列
	 */
	private int frameCount=6;
	/**
	 * 当前帧数
	 */
	private int frame=1;
	/**
	 * 尺寸，宽
	 */
	private float width=0;
	/**
	 * 尺寸，高
	 */
	private float height=0;
	/**
	 * 上次刷新时间
	 */
	private long lastRefreshTime=0;
	/**
	 * 每桢延迟时间
	 */
	private long refreshDelay=160;
	/**
	 * 显示界面
	 */
	private BattleView battleView=null;
	
	/**
	 * Counts finished cycles; it grows by one each time frame wraps from frameCount back to 1.
	 */
	public long playcounts=0;
	
	private Matrix matrix=null;
	
	/**
	 * 以中心点坐标和缩放比例创建帧动画
	 * @param battleView
	 * @param scale
	 * @param blastName
	 * @param frameCount
	 * @param x 中心点X坐标
	 * @param y 中心点Y坐标
	 * @param width
	 * @param height 
	 */
	public FrameAnimation(BattleView battleView,float scale,String blastName,int frameCount,float x,float y,float width,float height){
		this.setWidth(width);
		this.setHeight(height);
		// The given x,y is the centre and is stored as the top-left corner; for example, centre
		// 100 with width 40 gives x 80.
		this.setX(x-width/2);
		this.setY(y-height/2);
		this.blastName=blastName;
		this.frameCount=frameCount;
		this.battleView=battleView;
		matrix=new Matrix();
		matrix.postTranslate(this.x, this.y);
		// Scaling about the centre after the translate keeps the centre fixed: a 40-pixel bitmap
		// at 80..120 with scale 2 spans 60..140.
		matrix.postScale(scale, scale, x, y);
	}
	
	/**
	 * 以左上角坐标创建帧动画
	 * @param battleView
	 * @param blastName
	 * @param frameCount
	 * @param x
	 * @param y 
	 * @param width
	 * @param height
	 */
	public FrameAnimation(BattleView battleView,String blastName,int frameCount,float x,float y,float width,float height){
		this.setX(x);
		this.setY(y);
		this.setWidth(width);
		this.setHeight(height);
		this.blastName=blastName;
		this.frameCount=frameCount;
		this.battleView=battleView;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}
	
	public void setRefreshDelay(long delay){
		this.refreshDelay=delay;
	}
	
	/**
	 * 绘制帧动画；
	 */
	public void drawAnimation(Canvas canvas,Paint paint){
		// matrix is null only when the top-left constructor was used.
		if(matrix==null){
			battleView.drawBitmap(canvas, battleView.bitmaps.get(blastName+frame), x, y, paint);
		}else{
			canvas.drawBitmap(battleView.bitmaps.get(blastName+frame), matrix, paint);
		}
		//帧刷新
		refreshFrame();
	}
	
	/**
	 * 帧刷新
	 */
	public void refreshFrame(){
		// The test is strict, so each frame lasts longer than refreshDelay; with 160 ms and 6
		// frames, a cycle takes more than 0.96 s.
		if(System.currentTimeMillis()-lastRefreshTime>refreshDelay){
			frame++;
			if(frame>frameCount){
				frame=1;
				playcounts++;
			}
			lastRefreshTime=System.currentTimeMillis();
		}
	}
}

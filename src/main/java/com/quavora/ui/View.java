/*
 * Base of the drawable views: holds id, position, size and visibility, plus a flag telling the
 * layout to recompute the hit area. setX and setY convert 1280x720 design units to screen pixels
 * through the running KidsActivity, so KidsActivity.gameActivity must be set before they are
 * called; width and height are stored as given unless a subclass converts them.
 */
package com.quavora.ui;

import com.quavora.cleverkids.cmcc.KidsActivity;

/**
 * 控件基类。x、y按1280x720设计坐标传入，存为屏幕像素
 */
public abstract class View {

	public boolean visibility = true;// 是否可见
	/**
	 * Set when position or size changes, so UILayout recomputes the cached hit area once.
	 */
	public boolean isUpdateRanage = false;
	private String id;
	private float x;
	private float y;
	private int width;
	private int height;

	/**
	 * FinalValue.TEXTVIEW or FinalValue.IMAGEVIEW.
	 */
	public abstract int getViewType();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = toScreen(x, true);
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = toScreen(y, false);
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public boolean isVisibility() {
		return visibility;
	}

	public void setVisibility(boolean visibility) {
		this.visibility = visibility;
	}

	public void setUpdateRanage(boolean isUpdateRanage) {
		this.isUpdateRanage = isUpdateRanage;
	}

	/**
	 * Design units to screen pixels, through KidsActivity.getStandardX/Y.
	 */
	protected static int toScreen(float value, boolean isX) {
		// Whole pixels come back, so a fraction left after scaling is lost.
		return isX ? KidsActivity.gameActivity.getStandardX(value) : KidsActivity.gameActivity.getStandardY(value);
	}
}

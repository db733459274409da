/*
 * Plain holder that pairs a view id with its hit rectangle, its layer id and its type name, each
 * set one by one through setters.
 */
package com.quavora.ui;

import android.graphics.RectF;

/**
 * 可点击控件：id、点击范围、所在层及控件类型（"ImageView"或"TextView"）
 */
public class ViewIdData {

	private String id;
	/**
	 * Null until setRect is called.
	 */
	private RectF rect;
	private String layId;
	private String viewType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public RectF getRect() {
		return rect;
	}

	public void setRect(RectF rect) {
		this.rect = rect;
	}

	public String getLayId() {
		return layId;
	}

	public void setLayId(String layId) {
		this.layId = layId;
	}

	public String getViewType() {
		return viewType;
	}

	public void setViewType(String viewType) {
		this.viewType = viewType;
	}
}

package com.quavora.ui;

import java.util.LinkedHashMap;

/**
 * 层：按加入顺序保存控件
 */
public class Layer {

	public boolean visibility = true;// 是否可见
	/**
	 * Views in insertion order, keyed by id. Views without an id get a key of their own, so all
	 * of them are kept and drawn.
	 */
	public LinkedHashMap<String, View> viewMap = new LinkedHashMap<String, View>();
	private String id;
	private float x;
	private float y;
	private int width;
	private int height;

	public void addView(View view) {
		String key = view.getId();
		if (key == null) {
			// The key is based on the current size: with two entries already present, the next
			// view without an id gets "@2".
			key = "@" + viewMap.size();
		}
		// A repeated id replaces the earlier view but keeps that view's original drawing position.
		viewMap.put(key, view);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isVisibility() {
		return visibility;
	}

	public void setVisibility(boolean visibility) {
		this.visibility = visibility;
	}

	/**
	 * The layer's own area in screen pixels; none of the layouts give one, so it stays empty.
	 */
	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}

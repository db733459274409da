/*
 * Groups the clickable views of one layer: the layer's id and a public list of their ids and hit
 * rectangles.
 */
package com.quavora.ui;

import java.util.ArrayList;

/**
 * 一个层中可点击控件的集合
 */
public class ViewId {

	public ArrayList<ViewIdData> idList = new ArrayList<ViewIdData>();
	private String layerId;

	public ArrayList<ViewIdData> getIdList() {
		return idList;
	}

	public String getLayerId() {
		return layerId;
	}

	public void setLayerId(String layerId) {
		this.layerId = layerId;
	}
}

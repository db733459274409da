package com.quavora.ui;

import com.quavora.util.FinalValue;

/**
 * 图片控件。宽高保持设计尺寸，由UILayout绘制时缩放
 */
public class ImageView extends View {

	private String bitMapName;// 当前图片名称
	private String newBitMapName;// 待更换的图片名称

	@Override
	public int getViewType() {
		return FinalValue.IMAGEVIEW;
	}

	public String getBitMapName() {
		return bitMapName;
	}

	/**
	 * Also resets the new name, so both are equal until setNewBitMapName gives another.
	 */
	public void setBitMapName(String bitMapName) {
		this.bitMapName = bitMapName;
		this.newBitMapName = bitMapName;
	}

	public String getNewBitMapName() {
		return newBitMapName;
	}

	/**
	 * Leaves bitMapName unchanged, so the two names differ until setBitMapName makes them equal
	 * again.
	 */
	public void setNewBitMapName(String newBitMapName) {
		this.newBitMapName = newBitMapName;
	}
}

/*
 * Wraps a decoded Bitmap for drawing and reports its pixel width and height, with an alpha that
 * starts fully opaque at 255.
 */
package com.android.j2me;

import android.graphics.Bitmap;

/**
 * MIDP式图片：位图及绘制时的透明度
 */
public class Image {

	private Bitmap img;
	private int alpha = 255;// 不透明

	public Image(Bitmap img) {
		this.img = img;
	}

	public Bitmap getImg() {
		return img;
	}

	public int getAlpha() {
		return alpha;
	}

	public int getWidth() {
		return img.getWidth();
	}

	public int getHeight() {
		return img.getHeight();
	}
}

/*
 * A text view that converts width and height from design units to screen pixels as they are set,
 * while the base class stores them as given; x and y convert in View. Text, color, design font
 * size, alignment codes and the two-line cut flag are kept for the drawing code to read.
 */
package com.quavora.ui;

import android.graphics.Typeface;

import com.quavora.util.FinalValue;

/**
 * 文本控件。宽高按设计尺寸传入，存为屏幕像素
 */
public class TextView extends View {

	private String text;
	private int color;// 0表示沿用画笔颜色
	private int fontSize;// 设计字号
	private int gravity;// 0居中，1右对齐，其他左对齐
	private int gravity_vertical;// 0垂直居中
	private Typeface typeface;
	/**
	 * When set, text longer than two lines is cut to two, the second ending in "...".
	 */
	public boolean isSkeletonize = false;

	@Override
	public int getViewType() {
		return FinalValue.TEXTVIEW;
	}

	@Override
	public void setWidth(int width) {
		// getWidth then returns screen pixels, so passing its result back to setWidth would scale
		// it twice.
		super.setWidth(toScreen(width, true));
	}

	@Override
	public void setHeight(int height) {
		super.setHeight(toScreen(height, false));
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public int getGravity() {
		return gravity;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public int getGravity_vertical() {
		return gravity_vertical;
	}

	public void setGravity_vertical(int gravity_vertical) {
		this.gravity_vertical = gravity_vertical;
	}

	public Typeface getTypeface() {
		return typeface;
	}
}

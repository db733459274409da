/*
 * Holds a typeface and text size: getFont copies both from a Paint, and setPaintAtt writes them
 * back onto any Paint.
 */
package com.android.j2me;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * MIDP式字体：字型和字号，取自画笔并可设回画笔
 */
public class Font {

	private Typeface typeface;
	private float size;

	public static Font getFont(Paint paint) {
		Font font = new Font();
		font.typeface = paint.getTypeface();
		font.size = paint.getTextSize();
		return font;
	}

	public void setPaintAtt(Paint paint) {
		paint.setTypeface(typeface);
		paint.setTextSize(size);
	}
}

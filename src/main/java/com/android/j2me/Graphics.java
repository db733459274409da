/*
 * Adapts an Android Canvas and Paint to a MIDP-style Graphics API. Draw calls pass their
 * coordinates to the canvas, and set the Paint to stroke or fill first where the shape needs it.
 * One Paint serves every call, so color, alpha, stroke width, alignment and font stay as set until
 * changed. drawImage and drawRegion swap in the image's alpha around the draw, then restore it.
 * Clip bounds are read back from the canvas into clipRect after each clip change. drawImage and
 * drawRegion go through drawBitmap, which scales the bitmap and its offset by the per-axis
 * coefficients.
 */
package com.android.j2me;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

public class Graphics {
	/**
	 * Per-axis scale factors read by convertXYASCoefficient and getScaleXY. Only the second
	 * constructor sets them here; at 1, bitmaps keep their size.
	 */
	public float x_Coefficient = 1f;
	public float y_Coefficient = 1f;

	public static final int SOLID = 0;
	public static final int DOTTED = 1;

	public static final int BASELINE = 0x40;

	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 0x10;
	public static final int BOTTOM = 0x20;

	/**
	 * Shared by all draw and setter calls, so a style or alpha left by one call carries into the
	 * next; this is why the shape methods set the style themselves.
	 */
	Paint paint = null;

	Canvas canvas = null;
	/**
	 * Cached clip bounds, refreshed after each clip change, so the getClip getters answer without
	 * querying the canvas.
	 */
	Rect clipRect = new Rect();
	
	/**
	 * Intersects the clip with the whole canvas so clipRect starts as the full drawable area; the
	 * caller's Paint is used as given.
	 */
	public Graphics(Canvas canvas, Paint paint) {
		this.canvas = canvas;
		this.paint = paint;
		canvas.clipRect(0, 0, canvas.getWidth(), canvas.getHeight());
		clipRect = canvas.getClipBounds();
	}
	
	/**
	 * Limits drawing to the given rectangle and starts from a new default Paint, so no color or
	 * style comes over from another Paint.
	 */
	public Graphics(Canvas canvas, int x, int y, int width, int height,float x_Coefficient, float y_Coefficient) {
		this.canvas = canvas;
		this.x_Coefficient = x_Coefficient;
		this.y_Coefficient = y_Coefficient;
		paint = new Paint();
		canvas.clipRect(getRect(x, y, width, height));
		// save flag 2: clip
		this.canvas.save(2);
		clipRect = canvas.getClipBounds();
	}

	
	/**
	 * Turns MIDP's width/height form into Android's right/bottom edges; e.g. x 10 with width 30
	 * gives right 40.
	 */
	private Rect getRect(int x, int y, int width, int height){
		return new Rect(
				x,
				y, 
				x + width,
				y + height);
	}

	/**
	 * Intersects with the current clip, so repeated calls can only shrink the area; setClip
	 * replaces it instead.
	 */
	public void clipRect(int x, int y, int width, int height) {
		canvas.clipRect(x, y, x + width, y + height);
		clipRect = canvas.getClipBounds();
	}

	public void copyArea(int x_src, int y_src, int width, int height,
			int x_dest, int y_dest, int anchor) {
	}

	public void drawArc(int x, int y, int width, int height, int startAngle,
			int arcAngle) {
		paint.setStyle(Paint.Style.STROKE);
		// MIDP angles run counterclockwise and Android's clockwise, so both are negated; only the
		// arc itself is stroked, with no wedge edges to the center.
		canvas.drawArc(new RectF(getRect(x, y, width, height)),
				-startAngle, -arcAngle, false, paint);
	}

	/**
	 * y is used as the text baseline, and x is placed by the paint's current alignment (see
	 * setAlign).
	 */
	public void drawChar(char character, int x, int y, int anchor) {
		char[] array = { character };
		canvas.drawText(new String(array), x, y, paint);
	}

	public void drawChars(char[] data, int offset, int length, int x, int y,
			int anchor) {
		canvas.drawText(data, offset, length, x, y, paint);
	}

	/**
	 * The image's alpha replaces the paint's for this draw and the old value is put back, so a
	 * translucent image does not leave later shapes translucent.
	 */
	public void drawImage(Image img, int x, int y, float destX, float destY,
			int anchor) {
		int alpha = paint.getAlpha();
		paint.setAlpha(img.getAlpha());
		drawBitmap(img.getImg(), x, y, destX, destY, paint);
		paint.setAlpha(alpha);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		canvas.drawLine(x1, y1, x2, y2, paint);
	}

	public void drawRect(int x, int y, int width, int height) {
		Rect rect = getRect(x, y, width, height);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(rect, paint);
	}

	/**
	 * The mirror matrix scales x by -1. In the combined cases the rotation
	 * about the center (integer halves) is applied after the mirror.
	 */
	public static Matrix getTransformMetrix(int transform, int width, int height) {
		// Starts as identity, so code 0 and any code without a case return a matrix that leaves
		// points unchanged.
		Matrix mMatrix = new Matrix();
		Matrix mirror = new Matrix();
		float[] src = new float[] { -1f, 0, 0, 0, 1f, 0, 0, 0, 1 };
		mirror.setValues(src);

		// Code 2 applies only the mirror, so x becomes -x with no shift back into range. Pivots
		// use integer division: width 5 and height 3 give (2, 1), not (2.5, 1.5).
		switch (transform) {
			case 2:
				mMatrix.postConcat(mirror);
				break;
			case 4:
				mMatrix.postConcat(mirror);
				mMatrix.postRotate(270, width / 2, height / 2);
				break;
			case 7:
				mMatrix.postConcat(mirror);
				mMatrix.postRotate(90, width / 2, height / 2);
				break;
			case 5:
				mMatrix.setRotate(90, width / 2, height / 2);
				break;
			case 6:
				mMatrix.setRotate(270, width / 2, height / 2);
				break;
			case 0:
				break;
			case 1:
				mMatrix.postConcat(mirror);
				mMatrix.postRotate(180, width / 2, height / 2);
				break;
			case 3:
				mMatrix.setRotate(180, width / 2, height / 2);
				break;
		}
		return mMatrix;
	}

	public void drawRegion(Image src, int x_src, int y_src, int width,
			int height, int transform, int x_dst, int y_dst, float dstX, float dstY,
			int anchor) {
		// e.g. with a 10-pixel-wide image, x_src 6 and width 5 reach 11 and throw.
		if((x_src + width > src.getWidth()) || (y_src + height > src.getHeight()) 
				|| (width < 0) || (height < 0) || (x_src < 0) || (y_src < 0)) {
			throw new IllegalArgumentException("Area out of Image");
		}
		// Same alpha swap as drawImage, restored after the bitmap is drawn.
		int alpha = paint.getAlpha();
		paint.setAlpha(src.getAlpha());
		Bitmap newBitmap = null;
		// Each case crops and transforms in a single createBitmap call, which sizes the result to
		// the transformed bounds. The 90 and 270 cases therefore give a height-by-width bitmap,
		// and negative coordinates need no extra translate.
		Matrix tmp_matrix = new Matrix();
		switch (transform) {
		case 2: // mirror
			tmp_matrix.reset();
			tmp_matrix.preScale(-1, 1);
			newBitmap = Bitmap.createBitmap(src.getImg(),x_src, y_src, width, height, tmp_matrix, true);
			break;
		case 0: // none
			newBitmap = Bitmap.createBitmap(src.getImg(),x_src, y_src, width, height, tmp_matrix, true);
			break;
		case 3: // rotate 180
			tmp_matrix.reset();
			tmp_matrix.preRotate(180);
			newBitmap = Bitmap.createBitmap(src.getImg(),x_src, y_src, width, height, tmp_matrix, true);
			break;
		// preRotate pre-concatenates, so the rotation acts on the pixels first and the mirror
		// second; the same holds for cases 7 and 4.
		case 1: // mirror, rotate 180
			tmp_matrix.reset();
			tmp_matrix.preScale(-1, 1);
			tmp_matrix.preRotate(-180);
			newBitmap = Bitmap.createBitmap(src.getImg(),x_src, y_src, width, height, tmp_matrix, true);
			break;
		case 5: // rotate 90
			tmp_matrix.reset();
			tmp_matrix.preRotate(90);	
			newBitmap = Bitmap.createBitmap(src.getImg(),x_src, y_src, width, height, tmp_matrix, true);
			break;
		case 6: // rotate 270
			tmp_matrix.reset();
			tmp_matrix.preRotate(270);
			newBitmap = Bitmap.createBitmap(src.getImg(), x_src, y_src, width, height, tmp_matrix, true);
			break;
		case 7: // mirror, rotate 90
			tmp_matrix.reset();
			tmp_matrix.preScale(-1, 1);
			tmp_matrix.preRotate(-90);	
			newBitmap = Bitmap.createBitmap(src.getImg(), x_src, y_src, width, height, tmp_matrix, true);
			break;
		case 4: // mirror, rotate 270
			tmp_matrix.reset();
			tmp_matrix.preScale(-1, 1);
			tmp_matrix.preRotate(-270);
			newBitmap = Bitmap.createBitmap(src.getImg(), x_src, y_src, width, height, tmp_matrix, true);
			break;
		}
		// drawBitmap scales and places the cropped, transformed bitmap, not the source image.
		drawBitmap(newBitmap, x_dst, y_dst , dstX, dstY, paint);
		paint.setAlpha(alpha);
	}

	/**
	 * scanlength is the number of array entries between the starts of successive rows. With
	 * processAlpha false, each pixel's alpha byte is ignored and treated as opaque.
	 */
	public void drawRGB(int[] rgbData, int offset, int scanlength, int x,
			int y, int width, int height, boolean processAlpha) {
		canvas.drawBitmap(rgbData, offset, scanlength, x, y, width, height,
				processAlpha, paint);
	}

	/**
	 * arcWidth and arcHeight are passed as Android's x and y corner radii.
	 */
	public void drawRoundRect(int x, int y, int width, int height,
			int arcWidth, int arcHeight) {
		Rect rect = getRect(x, y, width, height);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRoundRect(new RectF(rect), arcWidth, arcHeight, paint);
	}

	public void drawString(String str, int x, int y, int anchor) {
		canvas.drawText(str, x, y, paint);
	}

	public void drawSubstring(String str, int offset, int len, int x, int y,
			int anchor) {
		// Android takes an end index, not a length, so offset 2 with len 3 draws characters 2 to 4
		// (end 5).
		canvas.drawText(str, offset, offset + len, x, y, paint);
	}

	/**
	 * useCenter true joins the arc ends through the centre, so a pie slice is filled; the angles
	 * are negated as in drawArc.
	 */
	public void fillArc(int x, int y, int width, int height, int startAngle,
			int arcAngle) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawArc(new RectF(getRect(x, y, width, height)), -startAngle, -arcAngle,
				true, paint);
	}

	public void fillRect(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(new RectF(getRect(x, y, width, height)), paint);
	}

	public void fillRoundRect(int x, int y, int width, int height,
			int arcWidth, int arcHeight) {
		Rect rect = getRect(x, y, width, height);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(new RectF(rect), arcWidth, arcHeight, paint);
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		paint.setStyle(Paint.Style.FILL);
		// The path fills the inside; the three lines below draw its edges.
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		path.lineTo(x3, y3);
		path.close();
		canvas.drawPath(path, paint);
		canvas.drawLine(x1, y1, x2, y2, paint);
		canvas.drawLine(x2, y2, x3, y3, paint);
		canvas.drawLine(x3, y3, x1, y1, paint);
	}

	/**
	 * The paint color is ARGB, and masking before shifting keeps alpha out. e.g. 0x80336699 gives
	 * blue 0x99, and the methods below give green 0x66 and red 0x33.
	 */
	public int getBlueComponent() {
		int result = paint.getColor();
		result = result & 0xff;
		return result;
	}

	public int getClipHeight() {
		return clipRect.height();
	}

	public int getClipWidth() {
		return clipRect.width();
	}

	public int getClipX() {
		return clipRect.left;
	}

	public int getClipY() {
		return clipRect.top;
	}

	public int getColor() {
		return paint.getColor();
	}
	
	public int getAlpha() {
		return paint.getAlpha();
	}

	public int getDisplayColor(int color) {
		return -1;
	}

	public Font getFont() {
		return Font.getFont(paint);
	}

	public int getGrayScale() {
		return -1;
	}

	public int getGreenComponent() {
		int result = paint.getColor();
		result = result & 0xff00;
		result = result >> 8;
		return result;
	}

	public int getRedComponent() {
		int result = paint.getColor();
		result = result & 0xff0000;
		result = result >> 16;
		return result;
	}

	/**
	 * Reads back the int that setStrokeStyle stored as the stroke width.
	 */
	public int getStrokeStyle() {
		return (int) paint.getStrokeWidth();
	}

	public int getTranslateX() {
		return -1;
	}

	public int getTranslateY() {
		return -1;
	}

	/**
	 * Region.Op.REPLACE drops the current clip instead of intersecting with it, so unlike clipRect
	 * this can enlarge the area.
	 */
	public void setClip(int x, int y, int width, int height) {
		canvas.clipRect(getRect(x, y, width, height), Region.Op.REPLACE);
		clipRect = canvas.getClipBounds();
	}

	/**
	 * Only the exact combinations listed change the alignment. Any other value, such as RIGHT |
	 * BOTTOM (0x28) or one with VCENTER, leaves the previous alignment in place.
	 */
	public void setAlign(int align) {
		if (LEFT == align || (LEFT | TOP) == align || (LEFT | BOTTOM) == align) {
			paint.setTextAlign(Paint.Align.LEFT);
		} else if (HCENTER == align || (HCENTER | TOP) == align) {
			paint.setTextAlign(Paint.Align.CENTER);
		} else if (RIGHT == align || (RIGHT | TOP) == align) {
			paint.setTextAlign(Paint.Align.RIGHT);
		}
	}

	/**
	 * The int goes to Paint unchanged, so its top byte becomes the alpha; the three-argument
	 * setColor always uses 255.
	 */
	public void setColor(int RGB) {
		paint.setColor(RGB);
	}
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	public void setColor(int red, int green, int blue) {
		paint.setARGB(255, red, green, blue);
	}

	public void setFont(Font font) {
		font.setPaintAtt(paint);
	}

	public void setGrayScale(int value) {
	}

	/**
	 * The style becomes the stroke width: SOLID (0) gives Android's hairline, and DOTTED (1) a
	 * 1-pixel stroke.
	 */
	public void setStrokeStyle(int style) {
		paint.setStrokeWidth(style);
	}

	public void translate(int x, int y) {
		canvas.translate(x, y);
	}

	/**
	 * The offset from destX/destY and the bitmap size are scaled, while destX/destY are not. e.g.
	 * x_Coefficient 1.5, left 40, destX 10 give offset floor(1.5 × 30) = 45, so the bitmap is
	 * drawn at 55, and 20 pixels wide become 30.
	 */
	public void drawBitmap(Bitmap bitmap, int left, int top, float destX, float destY, Paint paint) {
		float x = convertXYASCoefficient(left - destX, true);
		float y = convertXYASCoefficient(top - destY, false);
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, convertXYASCoefficient(bitmap.getWidth(), true), convertXYASCoefficient(bitmap.getHeight(), false), true);
		canvas.drawBitmap(scaledBitmap, destX + x, destY + y, paint);
	}
	
	/**
	 * Rounds down: 4.5 gives 4 and -4.5 gives -5, while getScaleXY rounds up and gives 5 for 4.5.
	 */
	public int convertXYASCoefficient(float xy, boolean isXAxis) {
		if (isXAxis) {
			return (int)(Math.floor(x_Coefficient * xy));
		}
		return (int)(Math.floor(y_Coefficient * xy));
	}
	public int getScaleXY(double xy, boolean isXAxis) {
		if (isXAxis) {
			return (int)Math.ceil(x_Coefficient * xy);
		}
		return (int)Math.ceil(y_Coefficient * xy);
	}
}

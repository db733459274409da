package com.quavora.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.quavora.cleverkids.cmcc.KidsActivity;

import java.io.InputStream;

/**
 * 从assets按文件名读取图片
 */
public class BitmapDecoder {

	/**
	 * The image at exactly width x height; the draw code scales it to the screen itself. Every
	 * caller passes false for flag. Null when the file cannot be read.
	 */
	public static Bitmap getBitmapOfReduce(String name, int width, int height, boolean flag) {
		return decode(name, width, height);
	}

	/**
	 * For Android views. Mode 1: width and height are 1280x720 design units and are scaled to
	 * screen pixels (views that wrap their background); otherwise they are used as given.
	 */
	public static BitmapDrawable getBitmapDrawable(String name, int mode, int width, int height) {
		if (mode == 1) {
			// With an x coefficient of 1.5, a width of 200 becomes 300 pixels.
			width = KidsActivity.gameActivity.getStandardX(width);
			height = KidsActivity.gameActivity.getStandardY(height);
		}
		return toDrawable(decode(name, width, height));
	}

	/**
	 * The probe for KidsActivity: the image at the requested width x height, unscaled, so its
	 * intrinsic size shows only how this display treats that size.
	 */
	public static BitmapDrawable checkConvertType(String name, int mode, int width, int height) {
		return toDrawable(decode(name, width, height));
	}

	private static BitmapDrawable toDrawable(Bitmap bitmap) {
		// A decode failure gives null rather than an empty drawable.
		if (bitmap == null) {
			return null;
		}
		return new BitmapDrawable(KidsActivity.gameActivity.getResources(), bitmap);
	}

	private static Bitmap decode(String name, int width, int height) {
		InputStream is = null;
		try {
			is = KidsActivity.gameActivity.getAssets().open(name);
			// decodeStream returns null for data it cannot read.
			Bitmap source = BitmapFactory.decodeStream(is);
			if (source == null) {
				return null;
			}
			// When the size already matches, createScaledBitmap may return the source itself;
			// recycling it then would free the returned image. A zero or negative size throws, and
			// the result is null.
			Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true);
			if (bitmap != source) {
				source.recycle();
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}
}

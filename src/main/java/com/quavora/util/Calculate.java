package com.quavora.util;

/**
 * 计算工具类
 */
public class Calculate {

	/**
	 * Distance of (x, y) from the origin.
	 */
	public static Double getDistance(double x, double y) {
		return Math.sqrt(x * x + y * y);
	}
}

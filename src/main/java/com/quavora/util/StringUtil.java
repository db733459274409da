package com.quavora.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * 数据库存储格式：值的字符串形式经UTF-8编码后再做Base64
 */
public class StringUtil {

	/**
	 * Stored form of a value: Base64 of the UTF-8 bytes of String.valueOf(value); null stays null.
	 */
	public String encodeString(Object value) {
		if (value == null) {
			return null;
		}
		// Example: the value 5 is stored as "NQ==".
		return Base64.getEncoder().encodeToString(String.valueOf(value).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Reverses encodeString.
	 */
	public String decodeString(String stored) {
		if (stored == null) {
			return null;
		}
		// Text that is not valid Base64 throws IllegalArgumentException.
		return new String(Base64.getDecoder().decode(stored), StandardCharsets.UTF_8);
	}
}

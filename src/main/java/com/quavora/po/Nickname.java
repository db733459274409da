/*
 * A nickname fragment with its id and the type code that classes it.
 */
package com.quavora.po;

/**
 * 呢称对象
 */
public class Nickname {

	private Long id;// 标识

	private String type;// 类型：1形容词，2名词

	private String value;// 呢称片段

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

}

/*
 * Holds one answer choice: its text, the key of the question it belongs to, a type code, and flags
 * for removal and correctness. getDrawArray hands out the text as characters for drawing.
 */
package com.quavora.vo;

public class Option {

	private String content;//选项内容
	private String questionKey = null;//选项对应的问题
	private int type = 0;//选项类型，0子弹选项，1炸弹选项，2加减选项
	private boolean isDestroy = false;//选项是否已经被移除（答错退场会被移除）
	private boolean isRight = false;//该选项是否是答案，附带是否显示该答案的意思
	
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getQuestionKey() {
		return questionKey;
	}

	public void setQuestionKey(String questionKey) {
		this.questionKey = questionKey;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public boolean isDestroy() {
		return isDestroy;
	}

	public void setDestroy(boolean isDestroy) {
		this.isDestroy = isDestroy;
	}
	
	public boolean isRight() {
		return isRight;
	}

	public void setRight(boolean isRight) {
		this.isRight = isRight;
	}

	/**
	 * 获取到笔可以绘制的字符数组
	 * @return
	 */
	public char[] getDrawArray(){
		// content starts as null, so this throws NullPointerException if setContent was never
		// called.
		char[] numbers = content.toCharArray();
		return numbers;
	}
	
}

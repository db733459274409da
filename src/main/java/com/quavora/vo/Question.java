/*
 * A battle question with its key, type and content; type can be set but has no getter in this
 * class.
 */
package com.quavora.vo;

/**
 * 战斗题目
 */
public class Question {

	private String questionKey;// 题目编号，如"Q5"，与其选项相同

	private int type;// 题型，即UserData.fight_ques_type

	private String content;// 题目内容：答案数字或图片名

	public String getQuestionKey() {
		return questionKey;
	}

	public void setQuestionKey(String questionKey) {
		this.questionKey = questionKey;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}

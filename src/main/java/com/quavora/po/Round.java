/*
 * One round of a scene for a user: its id, scene and round numbers, name, type and lock state.
 * Only the id and the state have setters; the other fields are filled by field access, as
 * CursorTool's reflection does.
 */
package com.quavora.po;

/**
 * 轮次（关卡）对象
 */
public class Round {

	private Long id;// 轮次标识

	private String userId;// 用户编号

	private Integer sceneNumber;// 场景编号

	private Integer roundNumber;// 轮次编号

	private String roundName;// 轮次名称

	private Integer roundType;// 轮次类型

	/**
	 * 1 unlocked, -1 locked.
	 */
	private Integer roundState;// 轮次状态

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public Integer getSceneNumber() {
		return sceneNumber;
	}

	public Integer getRoundNumber() {
		return roundNumber;
	}

	public String getRoundName() {
		return roundName;
	}

	public Integer getRoundType() {
		return roundType;
	}

	public Integer getRoundState() {
		return roundState;
	}

	public void setRoundState(Integer roundState) {
		this.roundState = roundState;
	}

}

/*
 * The local player's base record: guide step, app version code, user id and password, each with a
 * getter and setter.
 */
package com.quavora.vo;

/**
 * 本机用户基本信息
 */
public class UserBase {

	/**
	 * The saved step survives a relaunch, as KidsActivityTest checks with step 3.
	 */
	private Integer guide;// 新手引导步骤

	private String versionCode;// 软件版本号

	private String userId;// 用户编号

	private String userPassword;// 密码

	public Integer getGuide() {
		return guide;
	}

	public void setGuide(Integer guide) {
		this.guide = guide;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

}

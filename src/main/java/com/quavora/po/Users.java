/*
 * Holds one user record as a plain serializable bean that UsersService writes to and reads from
 * the users table, one field per column, with every field nullable and no checks in any setter.
 */
package com.quavora.po;

import java.io.Serializable;

/**
 * 
 * 用户对象
 */
public class Users implements Serializable {

	/**
	 * Row key of the users table; saveUsers and batchInsert both store it as given, and
	 * updateUsers matches rows on userId, so an update never changes it.
	 */
	private Long id;// 用户标识

	private String userId;// 用户编号

	private String userPassword;// 密码

	private String userNickname; // 用户昵称

	private String userLogo;// 用户logo

	private Long userDiamond;// 金刚钻数量

	private Long userScore;// 总成绩

	/**
	 * UsersService.getUsersAsUserRank looks a user up by this column, passing the rank as a string
	 * argument.
	 */
	private Long userRank;// 排名

	private String registTime;// 注册时间

	public Users() {
	}

	/**
	 * Sets every field except id, which stays null until setId is called.
	 */
	public Users(String userId, String userPassword, String userNickname, String userLogo, Long userDiamond,
			Long userScore, Long userRank, String registTime) {
		this.userId = userId;
		this.userPassword = userPassword;
		this.userNickname = userNickname;
		this.userLogo = userLogo;
		this.userDiamond = userDiamond;
		this.userScore = userScore;
		this.userRank = userRank;
		this.registTime = registTime;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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

	public String getUserNickname() {
		return userNickname;
	}

	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}

	public String getUserLogo() {
		return userLogo;
	}

	public void setUserLogo(String userLogo) {
		this.userLogo = userLogo;
	}

	public Long getUserDiamond() {
		return userDiamond;
	}

	public void setUserDiamond(Long userDiamond) {
		this.userDiamond = userDiamond;
	}

	public Long getUserScore() {
		return userScore;
	}

	public void setUserScore(Long userScore) {
		this.userScore = userScore;
	}

	public Long getUserRank() {
		return userRank;
	}

	public void setUserRank(Long userRank) {
		this.userRank = userRank;
	}

	public String getRegistTime() {
		return registTime;
	}

	public void setRegistTime(String registTime) {
		this.registTime = registTime;
	}

}

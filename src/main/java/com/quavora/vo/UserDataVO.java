/*
 * Payload of a user sync between client and server: the current user id, whether the player's own
 * data is included, and lists of users and rounds.
 */
package com.quavora.vo;

import com.quavora.po.Round;
import com.quavora.po.Users;

import java.util.List;

/**
 * 客户端与服务器同步的用户及轮次数据
 */
public class UserDataVO {

	private String userId;// 服务器返回的当前用户编号

	/**
	 * When false, as UsersActionTest shows, the sync leaves the player's own row and user id in
	 * place.
	 */
	private boolean synchroSelf;// 是否同步自己的数据

	private List<Users> userList;

	private List<Round> roundList;

	public String getUserId() {
		return userId;
	}

	public boolean isSynchroSelf() {
		return synchroSelf;
	}

	public void setSynchroSelf(boolean synchroSelf) {
		this.synchroSelf = synchroSelf;
	}

	public List<Users> getUserList() {
		return userList;
	}

	public void setUserList(List<Users> userList) {
		this.userList = userList;
	}

	public List<Round> getRoundList() {
		return roundList;
	}

	public void setRoundList(List<Round> roundList) {
		this.roundList = roundList;
	}

}

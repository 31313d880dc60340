/*
 * Immutable profile value holding a user name, a display nick and an avatar address, all set once
 * by the constructor; the avatar may be null.
 */
package com.easemob.chatuidemo.domain;

// 用户资料
public class User {
	private final String username;
	private final String nick;
	private final String avatar;

	public User(String username, String nick, String avatar) {
		this.username = username;
		this.nick = nick;
		this.avatar = avatar;
	}

	public String getUsername() {
		return username;
	}

	public String getNick() {
		return nick;
	}

	public String getAvatar() {
		return avatar;
	}
}

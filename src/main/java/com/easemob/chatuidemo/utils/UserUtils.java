/*
 * Process-wide map of profiles keyed by user name; saving a name again replaces its earlier entry,
 * and every put takes the class lock.
 */
package com.easemob.chatuidemo.utils;

import com.easemob.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.Map;

public class UserUtils {
	// 已知用户的资料, by user name
	private static final Map<String, User> users = new HashMap<String, User>();

	public static synchronized void saveUserInfo(User user) {
		users.put(user.getUsername(), user);
	}
}

/*
 * Stores the chat account's ID and password in the default shared preferences, passes logout to
 * the chat SDK's manager and owns one UserProfileManager. onInit must run before any getter or
 * setter, because it creates both the preferences and the manager. Constructing this helper also
 * makes it the HXSDKHelper instance, which UserProfileManager reads to find the current user.
 */
package com.easemob.chatuidemo;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;

/**
 * 环信帮助类: keeps the chat user ID and password in the app's preferences, signs out through
 * the chat SDK and hands out the profile manager.
 */
public class DemoHXSDKHelper extends HXSDKHelper {
	private static final String PREF_HXID = "hxid";
	private static final String PREF_PWD = "pwd";
	private SharedPreferences prefs;
	private UserProfileManager userProManager;

	public void onInit(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		userProManager = new UserProfileManager(context);
	}

	public String getHXId() {
		// Null until setHXId has stored an ID.
		return prefs.getString(PREF_HXID, null);
	}

	public void setHXId(String hxId) {
		// commit writes synchronously and returns only after the value is stored.
		prefs.edit().putString(PREF_HXID, hxId).commit();
	}

	public String getPassword() {
		return prefs.getString(PREF_PWD, null);
	}

	public void setPassword(String password) {
		prefs.edit().putString(PREF_PWD, password).commit();
	}

	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		EMChatManager.getInstance().logout(unbindDeviceToken, callback);
	}

	public UserProfileManager getUserProfileManager() {
		return userProManager;
	}
}

// Stand-in for the Easemob chat SDK (an outside service with native code): keeps the nick it is
// given and signs out at once through the callback.
package com.easemob.chat;

import com.easemob.EMCallBack;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	private volatile String currentUserNick;

	public static EMChatManager getInstance() {
		return instance;
	}

	public boolean updateCurrentUserNick(String nick) {
		currentUserNick = nick;
		return true;
	}

	public String getCurrentUserNick() {
		return currentUserNick;
	}

	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		callback.onSuccess();
	}
}

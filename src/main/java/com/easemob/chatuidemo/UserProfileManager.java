/*
 * Keeps each user's nick and avatar address in the default preferences under "nick_" or "avatar_"
 * followed by the user name. The current user is the ID stored by DemoHXSDKHelper. The two writers
 * store under that ID, while asyncGetUserInfo reads any name, so a user's own profile is found
 * when it is looked up by that same ID. The avatar bytes go to a PNG file in the app's files
 * folder.
 */
package com.easemob.chatuidemo;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.easemob.EMValueCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.domain.User;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 用户资料管理: the signed-in user's nick and avatar. No profile server is had, so the app keeps
 * them itself: the nick in the preferences, the avatar as a PNG in its files folder, whose file URL
 * is kept as the avatar's address.
 */
public class UserProfileManager {
	private final SharedPreferences prefs;
	private final File filesDir;

	public UserProfileManager(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		filesDir = context.getFilesDir();
	}

	/**
	 * Answers on the UI thread with the user's kept profile, or null when nothing is kept for it.
	 * A user without a kept nick is shown by name.
	 */
	public void asyncGetUserInfo(final String username, final EMValueCallBack<User> callback) {
		// Both reads run on the calling thread, and only the answer is posted to the main looper,
		// so the callback never runs before this method returns.
		final String nick = prefs.getString("nick_" + username, null);
		final String avatar = prefs.getString("avatar_" + username, null);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// For example, a kept avatar with no kept nick gives User(username, username,
				// avatar).
				callback.onSuccess(nick == null && avatar == null ? null
						: new User(username, nick != null ? nick : username, avatar));
			}
		});
	}

	public boolean updateParseNickName(String nickName) {
		return prefs.edit().putString("nick_" + currentUser(), nickName).commit();
	}

	/**
	 * Keeps the picture and returns its URL, or null when it can't be written. The URL carries the
	 * time of the upload, so an image loader's cache doesn't show the picture it replaces.
	 */
	public String uploadUserAvatar(byte[] data) {
		String user = currentUser();
		// There is one file per user, so each upload overwrites the previous picture.
		File file = new File(filesDir, "avatar_" + user + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		String url = Uri.fromFile(file).buildUpon()
				.appendQueryParameter("t", String.valueOf(System.currentTimeMillis())).toString();
		prefs.edit().putString("avatar_" + user, url).commit();
		return url;
	}

	private String currentUser() {
		return ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getHXId();
	}
}

/*
 * Runs once when the app process starts. It opens the shared preferences and initializes the Baidu
 * map SDK, JPush and the chat SDK helper. JPush gets the stored phone number as its alias, and the
 * helper's id is copied into Constants. After that it serves as a static access point: instance
 * and applicationContext, plus a sorted user-id set and a location client that other code sets and
 * reads. Credentials and logout are passed straight through to hxSDKHelper. callOfSetToMap turns
 * the stored call records into a phone-to-time map.
 */
package com.easemob.chatuidemo;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import tt.at.where.utils.Constants;

public class MyApplication extends Application {

	public static Context applicationContext;
	private static MyApplication instance;
	public final String PREF_USERNAME = "username";
	private Set<String> setUserID = null;
	public static String currentUserNick = "";
	public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();
	private LocationClient myLocationClient;
	private SharedPreferences sp = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// The preferences must be opened first, because JPushinit and the last lines of onCreate
		// both read from sp.
		sp = getSharedPreferences(Constants.SPNAME, Context.MODE_PRIVATE);
		// 初始化百度mapAPI
		SDKInitializer.initialize(getApplicationContext());
		// JPush初始化
		JPushinit();

		// Both statics are set only here, so getInstance and applicationContext are null before
		// onCreate reaches this point; onInit below is handed this context.
		applicationContext = this;
		instance = this;
		setUserID = new TreeSet<String>();
		// 环信SDK初始化
		hxSDKHelper.onInit(applicationContext);
		// The phone number and the chat user ID that the profile screens read, as last saved.
		Constants.phonenum = sp.getString(Constants.PHONENUM, "12345678900");
		// This is read after onInit so the helper can answer, and it is the same id that
		// getUserName returns.
		Constants.myUserID = hxSDKHelper.getHXId();
	}

	public Set<String> getSetUserID() {
		return setUserID;
	}

	public void setSetUserID(Set<String> setUserID) {
		this.setUserID = setUserID;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	/**
	 * 获取用户名
	 */
	public String getUserName() {
		return hxSDKHelper.getHXId();
	}

	/**
	 * 获取密码
	 */
	public String getPassword() {
		return hxSDKHelper.getPassword();
	}

	/**
	 * 设置用户名
	 * 
	 * @param username
	 */
	public void setUserName(String username) {
		hxSDKHelper.setHXId(username);
	}

	/**
	 * 设置密码
	 * 
	 * @param pwd
	 */
	public void setPassword(String pwd) {
		hxSDKHelper.setPassword(pwd);
	}

	public void logout(boolean isGCM, final EMCallBack emCallBack) {
		hxSDKHelper.logout(isGCM, emCallBack);
	}

	public LocationClient getMyLocationClient() {
		return myLocationClient;
	}

	public void setMyLocationClient(LocationClient myLocationClient) {
		this.myLocationClient = myLocationClient;
	}

	// 将集合取出来转为map
	public Map<String, String> callOfSetToMap() {
		Map<String, String> callRecords = new HashMap<String, String>();
		// 取出存储的呼叫记录
		Set<String> callRecordsSet = sp.getStringSet(Constants.CALLPhone, null);
		if (callRecordsSet != null) {
			// 遍历取出电话号码
			for (String string : callRecordsSet) {
				// Each entry is stored as phone, then "@#@", then time: "5551234@#@10:30" becomes
				// key "5551234" and value "10:30". An entry without the separator gives a
				// one-element array, so split[1] throws. If the same phone number appears twice,
				// the time from whichever entry the set yields last is kept.
				String[] split = string.split("@#@");
				String phonenum = split[0];
				String callTime = split[1];
				// 存入集合
				callRecords.put(phonenum, callTime);
			}
			return callRecords;
		} else {
			return callRecords;
		}
	}

	/*
	 * JPush初始化
	 */
	private void JPushinit() {
		// 开启调试日志
		JPushInterface.setDebugMode(true);  //false为关闭
		JPushInterface.init(this);
		// 设置别名和标签
		Set<String> tags = new TreeSet<String>();
		// 伪数据
		tags.add("1111");
		tags.add("2222");
		JPushInterface.setAliasAndTags(getApplicationContext(), sp.getString(
				Constants.PHONENUM, "12345678900"), tags);
	}
}

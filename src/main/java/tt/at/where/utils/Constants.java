/*
 * Shared names and process-wide values. SPNAME is the preference file the app and tests open with
 * MODE_PRIVATE, and the keys below are used inside it. The current user's phone and chat ID are
 * kept here, along with an avatar folder path that ends in a slash so a file name can be appended
 * to it.
 */
package tt.at.where.utils;

import android.os.Environment;

public class Constants {
	// 配置文件名
	public static final String SPNAME = "config";
	// 保存的手机号
	public static final String PHONENUM = "phonenum";
	// 呼叫记录, each entry "phone@#@time"
	public static final String CALLPhone = "callphone";
	// 当前用户的手机号与环信ID, set by MyApplication.onCreate
	public static String phonenum;
	/**
	 * Mutable and null until assigned; the tests assign it directly before launching screens.
	 */
	public static String myUserID;
	// 头像保存目录
	public static final String path = Environment.getExternalStorageDirectory() + "/where/";
	/**
	 * Profile keys: each is both the preference key and the form field that the profile save
	 * posts, named as the server's profile reply names them.
	 */
	public static final String OtherName = "usernick";
	public static final String Sex = "sex";
	public static final String Age = "age";
	public static final String QQ = "qq";
	public static final String Sign = "mark";
	public static final String Star = "xingzuo";
}

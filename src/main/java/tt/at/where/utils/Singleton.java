/*
 * Lazily creates one xUtils HttpUtils on the first request; the method is synchronized, so
 * concurrent first calls get the same object.
 */
package tt.at.where.utils;

import com.lidroid.xutils.HttpUtils;

public class Singleton {
	private static HttpUtils httpUtils;

	// 全局共用一个HttpUtils
	public static synchronized HttpUtils getSingletonOfHttpUtils() {
		if (httpUtils == null) {
			httpUtils = new HttpUtils();
		}
		return httpUtils;
	}
}

// Stand-in for the Baidu map SDK (an outside service with native code): nothing to start here.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}

// Stand-in for the Easemob chat SDK (an outside service with native code): how a call answers.
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);
}

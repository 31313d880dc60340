// Stand-in for the Easemob chat SDK (an outside service with native code): how a call answers a value.
package com.easemob;

public interface EMValueCallBack<T> {
	void onSuccess(T value);

	void onError(int error, String errorMsg);
}

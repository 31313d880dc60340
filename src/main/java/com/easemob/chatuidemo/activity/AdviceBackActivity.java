/*
 * Feedback screen. The trimmed text is wrapped in a one-entry map under "suggest" and posted by
 * httpSaveFeed. A reply with a "msg" field is shown as a toast and closes the screen, and a null
 * reply shows a failure toast. The back row closes the screen with the same slide animation.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import tt.at.where.location.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tt.at.where.utils.Constants;
import tt.at.where.utils.MyHttpUtils;
import tt.at.where.utils.MyUtils;

public class AdviceBackActivity extends Activity {

	private LinearLayout ll_feedback_back;
	// 输入框
	private EditText et_feedback_suggestion;
	//确认按钮
	private Button bt_feedback_commitSug;
	// 用于将要上传的数据封装的map
	private Map<String, String> map = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		//初始化控件
		ll_feedback_back = findViewById(R.id.ll_feedback_back);
		et_feedback_suggestion = findViewById(R.id.et_feedback_suggestion);
		bt_feedback_commitSug = findViewById(R.id.bt_feedback_commitSug);  //"确认"按钮

		// 点击确认后提交数据
		bt_feedback_commitSug.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String suggest = et_feedback_suggestion.getText().toString()
						.trim();
				if (TextUtils.isEmpty(suggest)) {
					Toast.makeText(AdviceBackActivity.this, "亲，请写下您要对我们说的话",
							Toast.LENGTH_SHORT).show();
				} else {
					// A fresh map is built on each tap, and the worker thread started by
					// httpSaveFeed reads the map field later.
					map = new HashMap<String, String>();
					map.put("suggest", suggest);
					// 在应用程序中进行http请求
					httpSaveFeed();
				}
			}
		});
		//返回按键监听事件
		ll_feedback_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.menu_enter, R.anim.menu_exit);
			}
		});

	}

	/**
	 * Posts the map to the address held in the string resource, with Constants.phonenum as a query
	 * parameter. The post runs on a worker thread and its reply is handled on the UI thread.
	 */
	private void httpSaveFeed() {
		// Example: with phonenum "123", path is the resource address followed by "?phoneNum=123".
		final String path = getString(R.string.url_feedback)
				+ "?phoneNum=" + Constants.phonenum;
		Log.e("suggest", path);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 网络请求
				final String result = MyHttpUtils.httpOfPost(AdviceBackActivity.this, path, map);
				// Toasts and finish must run on the UI thread, so the result is handed back here
				// from the worker thread.
				runOnUiThread(new Runnable() {
					public void run() {
						if (result != null) {
							// If the reply is not JSON or has no "msg" field, the exception is
							// only printed: no toast appears and the screen stays open.
							try {
								JSONObject json = new JSONObject(result);
								String info = json.getString("msg");
								MyUtils.showToast(AdviceBackActivity.this, info);
								// 关闭当前activity
								finish();
								overridePendingTransition(R.anim.menu_enter, R.anim.menu_exit);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							MyUtils.showToast(AdviceBackActivity.this, "意见反馈失败");
						}
					}
				});
			}
		}).start();
	}
}

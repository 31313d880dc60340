/*
 * Signature screen. The finish button trims the typed text, stores it under Constants.Sign in the
 * shared preferences and closes. Back closes without saving.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import tt.at.where.location.R;
import tt.at.where.utils.Constants;

//我的签名页面
public class MySignActivity extends Activity {
	@ViewInject(R.id.ll_mysign_back)
	private LinearLayout ll_mysign_back;//返回按钮

	@ViewInject(R.id.tv_mysign_finish)
	private TextView tv_mysign_finish;
	
	@ViewInject(R.id.tv_mysign_input)
	private EditText tv_mysign_input;
	
	SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo_mysign);
		sp = getSharedPreferences(Constants.SPNAME, Context.MODE_PRIVATE);
		ViewUtils.inject(this);
		// 返回按钮
		ll_mysign_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.menu_enter,
						R.anim.menu_exit);
			}
		});
		// 完成按钮
		tv_mysign_finish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//获取输入的签名
				String sign = tv_mysign_input.getText().toString().trim();
				// Empty input and input longer than 20 characters each show a toast and keep the
				// screen open; exactly 20 is accepted. length counts UTF-16 units, so common
				// Chinese characters count one each.
				if(TextUtils.isEmpty(sign)){
					Toast.makeText(MySignActivity.this, "输入不能为空", Toast.LENGTH_SHORT).show();
				}else if(sign.length()>20){
					Toast.makeText(MySignActivity.this, "输入签名太长", Toast.LENGTH_SHORT).show();
				}else{
					// commit writes synchronously, so the value is stored before finish returns to
					// the previous screen.
					sp.edit().putString(Constants.Sign, sign).commit();
					finish();
					overridePendingTransition(R.anim.menu_enter,
							R.anim.menu_exit);
				}
			}
		});
		
	}
}

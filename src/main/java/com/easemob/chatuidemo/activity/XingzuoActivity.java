/*
 * Star sign screen. initData fills the custom PickerView with twelve names and seeds xingzuo. The
 * picker's select listener overwrites xingzuo on each choice. The finish button stores the current
 * value under Constants.Star before closing, and back closes without saving.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import tt.at.where.location.R;
import tt.at.where.utils.Constants;
import tt.at.where.view.PickerView;

//星座设置页面
public class XingzuoActivity extends Activity {
	//返回按钮
	@ViewInject(R.id.ll_xingzuo_back)
	private LinearLayout ll_xingzuo_back;

	@ViewInject(R.id.tv_xingzuo_finish)
	private TextView tv_xingzuo_finish;
	
	
	/**
	 * This field is looked up with findViewById instead of being injected, so it is set only when
	 * onCreate reaches that line; initData must run after it.
	 */
	private PickerView pv_xingzuo;
	private List<String> datas;
	/**
	 * Starts as the entry the picker shows first and follows each selection it reports; finish
	 * saves whatever is held here at that moment.
	 */
	private String xingzuo;
	
	SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo_xingzuo);
		sp = getSharedPreferences(Constants.SPNAME, Context.MODE_PRIVATE);
		ViewUtils.inject(this);
		// 自定义控件
		pv_xingzuo = findViewById(R.id.pv_xingzuo);
		// 初始化星座数据
		initData();
		// 返回按钮
		ll_xingzuo_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.menu_enter,
						R.anim.menu_exit);
			}
		});
		tv_xingzuo_finish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// If the user never selects anything, this saves the middle entry seeded in
				// initData.
				sp.edit().putString(Constants.Star, xingzuo).commit();
				finish();
				overridePendingTransition(R.anim.menu_enter,
						R.anim.menu_exit);
			}
		});
		
		pv_xingzuo.setOnSelectListener(new PickerView.onSelectListener() {
			
			@Override
			public void onSelect(String text) {
				Log.i("text", text);
				xingzuo = text;
			}
		});
	}

	private void initData() {
		datas = new ArrayList<String>();
		datas.add("白羊座");
		datas.add("金牛座");
		datas.add("双子座");
		datas.add("巨蟹座");
		datas.add("狮子座");
		datas.add("处女座");
		datas.add("天秤座");
		datas.add("天蝎座");
		datas.add("射手座");
		datas.add("摩羯座");
		datas.add("水瓶座");
		datas.add("双鱼座");
		pv_xingzuo.setData(datas);
		// the picker opens on the middle entry
		xingzuo = datas.get(datas.size() / 2);
	}

}

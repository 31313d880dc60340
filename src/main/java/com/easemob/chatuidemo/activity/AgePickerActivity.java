/*
 * Birthday screen. The date picker starts on today, and its listener copies each change into Year,
 * Month and Day. The finish button writes those three fields as one dotted string to the shared
 * preferences, then closes. Back closes without saving.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Calendar;

import tt.at.where.location.R;
import tt.at.where.utils.Constants;

//生日设置页面
public class AgePickerActivity extends Activity {
	@ViewInject(R.id.ll_agepicker_back)
	private LinearLayout ll_agepicker_back;

	@ViewInject(R.id.dt_agepicker)
	private DatePicker dt_agepicker;

	@ViewInject(R.id.tv_agepicker_finish)
	private TextView tv_agepicker_finish;

	/**
	 * These hold the last chosen date between the picker listener and the finish click; Month is
	 * zero-based, from 0 to 11.
	 */
	private int Year;
	private int Month;
	private int Day;

	SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo_agepicker);
		sp = getSharedPreferences(Constants.SPNAME, Context.MODE_PRIVATE);
		// The annotated fields stay null until this call, which must come after setContentView so
		// the views can be found in the layout, and before any listener is attached.
		ViewUtils.inject(this);
		// 取出当前的年月日
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// 未修改日期时保存的是当前日期
		Year = year;
		Month = month;
		Day = day;
		// 返回按钮
		ll_agepicker_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.menu_enter,
						R.anim.menu_exit);
			}
		});
		// 完成按钮
		tv_agepicker_finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences.Editor edit = sp.edit();
				// Month is zero-based in Calendar and DatePicker, so one is added: 5 March 2000 is
				// stored as "2000.3.5". There is no zero padding, so readers must split on "."
				// rather than use fixed positions.
				edit.putString(Constants.Age, Year + "." + (Month + 1) + "." + Day);
				edit.commit();
				finish();
				overridePendingTransition(R.anim.menu_enter,
						R.anim.menu_exit);
			}
		});
		// 日期控件初始化
		dt_agepicker.init(year, month, day, new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				// monthOfYear is also zero-based here; the +1 is applied only when the date is
				// saved.
				Year = year;
				Month = monthOfYear;
				Day = dayOfMonth;
			}
		});
	}

}

/*
 * Message center. fillData shows a progress dialog, loads every stored message on a worker thread,
 * then posts what 1 to the handler. The handler, on the main thread, attaches the adapter and a
 * click listener. Tapping a row deletes that message from the database by its id and from mesList,
 * then refreshes the list. mesList is shared by the thread, the handler and the adapter, and stays
 * null until the load finishes.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import tt.at.where.location.R;

import java.util.List;

import tt.at.where.db.MesModel;
import tt.at.where.db.MyMesDBMannger;

//短信息中心
public class MesCenterActivity extends Activity {
	private LinearLayout iv_mescenter_back;
	
	private ListView lv_mescenter;
	//定义数据库帮助类
	private MyMesDBMannger mymesdbhelper;
	//数据
	List<MesModel> mesList = null;
	//消息记录的自定义adapter
	private MyAdapter myadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mescenter);
		iv_mescenter_back = findViewById(R.id.iv_mescenter_back);
		lv_mescenter = findViewById(R.id.lv_mescenter);
		// 返回监听事件
		iv_mescenter_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.menu_enter, R.anim.menu_exit);
			}
		});
		// 异步查询数据库
		fillData();
	}

	private void fillData() {
		final ProgressDialog dialog = new ProgressDialog(this);
		// 设置进度条显示的文本
		dialog.setMessage("正在读取信息...");
		// 把进度条显示出来
		dialog.show();
		// 打开数据库
		mymesdbhelper = MyMesDBMannger.getInstance(this);
		// 开启子线程
		new Thread() {

			@Override
			public void run() {
				// 1.获取所有查到的数据
				mesList = mymesdbhelper.getAllMes();
				// 2.关闭进度条
				dialog.dismiss();
				// The adapter is created only after this message because getCount and getView read
				// mesList, which is set just above.
				handler.sendEmptyMessage(1);
			}

		}.start();

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what == 1 is handled; any other code is ignored.
			if (msg.what == 1) {
				myadapter = new MyAdapter();
				lv_mescenter.setAdapter(myadapter);

				lv_mescenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 删除数据
						MesModel mesmodel = mesList.get(position);
						int mesId = mesmodel.getId();
						mymesdbhelper.deleteMessage(mesId);
						// 更新ui
						mesList.remove(position);
						myadapter.notifyDataSetChanged();
					}
				});
			}
		}

	};

	// adapter最重要的作用是getView(),我们需要重写这个方法
	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mesList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder viewHolder = null;
			// 当系统的convertView为null的时候才给它赋值，否则直接复用
			if (convertView == null) {
				viewHolder = new ViewHolder();
				view = getLayoutInflater().inflate(R.layout.list_item, null);
				viewHolder.tvtitle = view.findViewById(R.id.title);
				viewHolder.tvmes = view.findViewById(R.id.msg);
				viewHolder.tvtime = view.findViewById(R.id.time);

				view.setTag(viewHolder);

			} else {// 复用
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}

			// 设置里面的组件的数据
			MesModel mesmodel = mesList.get(position);
			viewHolder.tvtitle.setText(mesmodel.getTitle());
			viewHolder.tvmes.setText(mesmodel.getMes());
			viewHolder.tvtime.setText(mesmodel.getTime());

			return view;
		}
	}

	class ViewHolder {
		TextView tvtitle;
		TextView tvmes;
		TextView tvtime;

	}
}

/*
 * Shows and edits the signed-in user's profile: nickname, gender, age, QQ, signature, star sign,
 * avatar, masked phone and ID. onCreate shows a loading panel and issues a GET; its callback fills
 * SharedPreferences, the shared map and the views, swaps to the edit panel and only then makes the
 * rows clickable. onResume re-reads preferences into the views and map and asks the chat SDK's
 * profile manager for the nickname and avatar. Edits go to preferences and map at once; Save sends
 * the nickname to two remote services and posts a copy of map as a form. An avatar change goes
 * from pick or shoot, to crop, to upload on a worker thread.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import tt.at.where.location.R;
import com.easemob.EMValueCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.UserUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tt.at.where.utils.Constants;
import tt.at.where.utils.MyHttpUtils;
import tt.at.where.utils.MyUtils;
import tt.at.where.utils.Singleton;
import tt.at.where.view.RoundImage;

/**
 * 手机场景 个人信息
 */
public class MyInfo extends Activity implements View.OnClickListener {
	/**
	 * Editable list panel; hidden in onCreate and shown by either GET callback.
	 */
	private LinearLayout ll_myinfo_ed;
	/**
	 * Loading panel shown while the profile GET is in flight; both callbacks hide it.
	 */
	private LinearLayout ll_myinfo_ing;
	private TextView Save;
	/**
	 * Last bitmap returned by the crop step; it is shown in the avatar view and uploaded.
	 */
	private Bitmap head;
	/**
	 * Request codes; onActivityResult tells the gallery (1), camera (2) and crop (3) results apart
	 * by them, so each must stay distinct.
	 */
	protected static final int CAMERA_WITH_DATA = 2;
	protected static final int PHOTO_PICKED_WITH_DATA = 1;
	protected static final int CROP = 3;
	/**
	 * Form fields for Save, keyed by the Constants preference keys; created in onCreate, then
	 * filled by initView, the GET success callback and each edit dialog.
	 */
	Map<String, String> map = null;
	/** 头像 */
	private RelativeLayout rl_myinfo_touxiang;
	private RoundImage rl_myinfo_touxiang_photo;
	/** 昵称 */
	private RelativeLayout rl_myinfo_nicheng;
	private TextView rl_myinfo_nicheng_name;
	/** QQ */
	private RelativeLayout rl_myinfo_QQ;
	private TextView rl_myinfo_QQ_qq;
	/** 性别 */
	private RelativeLayout rl_myinfo_xingbie;
	private TextView rl_myinfo_xingbie_gender;
	/** 年龄 */
	private RelativeLayout rl_myinfo_nianling;
	private TextView rl_myinfo_nianling_age;
	/** 手机 */
	private RelativeLayout rl_myinfo_shouji;
	private TextView rl_myinfo_shouji_phone;
	/** ID */
	private RelativeLayout rl_myinfo_myID;
	private TextView rl_myinfo_myID_id;
	/** 等级 */
	private RelativeLayout rl_myinfo_dengji;
	private TextView rl_myinfo_dengji_class;
	/** 签名 */
	private RelativeLayout rl_myinfo_qianming;
	private TextView rl_myinfo_qianming_sign;
	/** 星座 */
	private RelativeLayout rl_myinfo_xingzuo;
	private TextView rl_myinfo_xingzuo_Constellation;
	private LinearLayout iv_myinfo_back;
	/**
	 * Preferences file named by Constants.SPNAME; it holds the local copy of every editable field,
	 * which initView reads back.
	 */
	SharedPreferences sp;
	/**
	 * Shared by the avatar, nickname, QQ and upload dialogs; each opener overwrites it, and button
	 * listeners dismiss whatever dialog the field holds when they run.
	 */
	android.app.AlertDialog dialog;
	/**
	 * Content view of the most recently built custom dialog.
	 */
	View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo);
		// Must be set before initView runs in onResume, which reads from it.
		sp = getSharedPreferences(Constants.SPNAME, Context.MODE_PRIVATE);
		iv_myinfo_back = findViewById(R.id.iv_myinfo_back);
		// Back and Save are wired here; the editable rows get listeners only in httpGetInfo's
		// callbacks.
		iv_myinfo_back.setOnClickListener(this);
		Save = findViewById(R.id.Save);
		Save.setOnClickListener(this);
		ll_myinfo_ed = findViewById(R.id.ll_myinfo_ed);
		/** 头像 */
		rl_myinfo_touxiang = findViewById(R.id.rl_myinfo_touxiang);
		rl_myinfo_touxiang_photo = findViewById(R.id.rl_myinfo_touxiang_photo);
		/** 昵称 */
		rl_myinfo_nicheng = findViewById(R.id.rl_myinfo_nicheng);
		rl_myinfo_nicheng_name = findViewById(R.id.rl_myinfo_nicheng_name);
		/** QQ */
		rl_myinfo_QQ = findViewById(R.id.rl_myinfo_QQ);
		rl_myinfo_QQ_qq = findViewById(R.id.rl_myinfo_QQ_qq);
		/** 性别 */
		rl_myinfo_xingbie = findViewById(R.id.rl_myinfo_xingbie);
		rl_myinfo_xingbie_gender = findViewById(R.id.rl_myinfo_xingbie_gender);
		/** 年龄 */
		rl_myinfo_nianling = findViewById(R.id.rl_myinfo_nianling);
		rl_myinfo_nianling_age = findViewById(R.id.rl_myinfo_nianling_age);
		/** 手机 */
		rl_myinfo_shouji = findViewById(R.id.rl_myinfo_shouji);
		rl_myinfo_shouji_phone = findViewById(R.id.rl_myinfo_shouji_phone);
		/** ID */
		rl_myinfo_myID = findViewById(R.id.rl_myinfo_myID);
		rl_myinfo_myID_id = findViewById(R.id.rl_myinfo_myID_id);
		/** 等级 */
		rl_myinfo_dengji = findViewById(R.id.rl_myinfo_dengji);
		rl_myinfo_dengji_class = findViewById(R.id.rl_myinfo_dengji_class);
		/** 签名 */
		rl_myinfo_qianming = findViewById(R.id.rl_myinfo_qianming);
		rl_myinfo_qianming_sign = findViewById(R.id.rl_myinfo_qianming_sign);
		/** 星座 */
		rl_myinfo_xingzuo = findViewById(R.id.rl_myinfo_xingzuo);
		rl_myinfo_xingzuo_Constellation = findViewById(R.id.rl_myinfo_xingzuo_Constellation);
		ll_myinfo_ing = findViewById(R.id.ll_myinfo_ing);
		// Created before onResume so that initView and the callbacks can put into it.
		map = new HashMap<String, String>();
		ll_myinfo_ed.setVisibility(View.GONE);
		ll_myinfo_ing.setVisibility(View.VISIBLE);
		// Queued last, after every view field is found, since the callbacks write to those views.
		httpGetInfo();
	}

	/**
	 * Runs after onCreate and again whenever the screen returns to the front, e.g. back from the
	 * age, signature or star-sign screens, so preferences are re-read each time.
	 */
	@Override
	protected void onResume() {
		// 初始化数据
		initView();
		super.onResume();
	}

	// 初始化数据
	private void initView() {
		// Each field falls back to "未填写" when its key is absent, and that placeholder also goes
		// into map, so Save can post it.
		String usernick = sp.getString(Constants.OtherName, "未填写");
		rl_myinfo_nicheng_name.setText(usernick);
		String gender = sp.getString(Constants.Sex, "未填写");
		rl_myinfo_xingbie_gender.setText(gender);
		String age = sp.getString(Constants.Age, "未填写");
		rl_myinfo_nianling_age.setText(age);
		String qq = sp.getString(Constants.QQ, "未填写");
		rl_myinfo_QQ_qq.setText(qq);
		String sign = sp.getString(Constants.Sign, "未填写");
		rl_myinfo_qianming_sign.setText(sign);
		String star = sp.getString(Constants.Star, "未填写");
		rl_myinfo_xingzuo_Constellation.setText(star);
		// Masks the middle of Constants.phonenum by keeping characters 0–2 and 7–10, e.g.
		// "abcdefghijk" becomes "abc****hijk"; it needs at least 11 characters or substring
		// throws.
		rl_myinfo_shouji_phone.setText(Constants.phonenum.substring(0, 3)
				+ "****" + Constants.phonenum.substring(7, 11));
		rl_myinfo_myID_id.setText(Constants.myUserID);
		// map mirrors what was just shown, so current preferences override values stored by an
		// earlier GET.
		map.put(Constants.Age, age);
		map.put(Constants.Sign, sign);
		map.put(Constants.Star, star);
		map.put(Constants.QQ, qq);
		map.put(Constants.Sex, gender);
		map.put(Constants.OtherName, usernick);
		// The nickname view may then be replaced again by the SDK's profile, after the preference
		// value was shown.
		asyncFetchUserInfo(Constants.myUserID);
	}
	
	/**
	 * Asks the SDK profile manager for the user's profile. On success it sets the nickname view
	 * (not the preferences or map) and loads the avatar URL through Picasso with the default
	 * drawable as placeholder, or the default alone when the URL is empty. It then caches the user
	 * through UserUtils. A null user changes nothing.
	 */
	public void asyncFetchUserInfo(String username){
		((DemoHXSDKHelper)HXSDKHelper.getInstance()).getUserProfileManager().asyncGetUserInfo(username, new EMValueCallBack<User>() {
			
			@Override
			public void onSuccess(User user) {
				if(user != null){
					rl_myinfo_nicheng_name.setText(user.getNick());
					if(!TextUtils.isEmpty(user.getAvatar())){
						Picasso.with(MyInfo.this).load(user.getAvatar()).placeholder(R.drawable.default_avatar).into(rl_myinfo_touxiang_photo);
					}else{
						Picasso.with(MyInfo.this).load(R.drawable.default_avatar).into(rl_myinfo_touxiang_photo);
					}
					UserUtils.saveUserInfo(user);
				}
			}

			@Override
			public void onError(int error, String errorMsg) {
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Row IDs other than back and Save arrive here only after httpGetInfo has registered them;
		// unmatched IDs are just logged.
		switch (v.getId()) {
		case R.id.iv_myinfo_back:
			this.finish();
			break;
		case R.id.Save:
			// 保存修改
			httpSaveChange();
			break;
		case R.id.rl_myinfo_touxiang:
			// 选择头像
			rlMyinfoTouxiang();
			break;
		case R.id.rl_myinfo_nicheng:
			// 修改昵称
			rlMyinfoNicheng();
			break;
		case R.id.rl_myinfo_QQ:
			// 修改QQ
			rlMyinfoQQ();
			break;
		case R.id.rl_myinfo_xingbie:
			// 修改性别
			rlMyinfoXingbie();
			break;
		
		case R.id.rl_myinfo_nianling:
			// 年龄
			rlMyinfoNianling();
			break;
		case R.id.rl_myinfo_qianming:
			// 签名
			rlMyinfoSign();
			break;
		case R.id.rl_myinfo_xingzuo:
			// 星座
			rlMyinfoStar();
			break;
		default:
			Log.i("onClick", "default");
			break;
		}
	}

	// 年龄
	private void rlMyinfoNianling() {
		// The age, signature and star-sign pickers are started without a request code, so anything
		// they change shows up here only when onResume re-reads preferences.
		Intent intent = new Intent();
		intent.setClass(this, AgePickerActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.down_in, R.anim.down_out);
	}

	// 签名
	private void rlMyinfoSign() {
		Intent intent = new Intent();
		intent.setClass(this, MySignActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.down_in, R.anim.down_out);
	}

	// 星座
	private void rlMyinfoStar() {
		Intent intent = new Intent();
		intent.setClass(this, XingzuoActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.down_in, R.anim.down_out);
	}

	// 性别对话框
	private void rlMyinfoXingbie() {
		android.app.AlertDialog.Builder adb_xb = new android.app.AlertDialog.Builder(this,
				android.app.AlertDialog.THEME_HOLO_LIGHT);
		adb_xb.setTitle("性别选择");
		// which is 0 for 男 and 1 for 女, indexing this array; the choice is written to the view,
		// preferences and map at once, but reaches the server only on Save.
		final String[] items = { "男", "女" };
		adb_xb.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				rl_myinfo_xingbie_gender.setText(items[which]);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString(Constants.Sex, items[which]);
				// commit writes synchronously, so initView on a later resume sees the value.
				editor.commit();
				map.put(Constants.Sex, items[which]);
			}
		});
		adb_xb.show();
	}

	// 头像对话框
	private void rlMyinfoTouxiang() {
		android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(this);
		dialog = adb.create();
		// Gravity.BOTTOM anchors the dialog to the bottom of the screen.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		view = getLayoutInflater().inflate(R.layout.dialog_getphoto, null);
		Button Cancel = view.findViewById(R.id.dialog_getphoto_cancel);
		TextView tv_get = view
				.findViewById(R.id.dialog_getphoto_GetPhoto);
		TextView tv_make = view
				.findViewById(R.id.dialog_getphoto_MakePhoto);
		tv_get.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("onClick", "tv_get");
				// Gallery pick; the chosen image's URI comes back as data.getData() under
				// PHOTO_PICKED_WITH_DATA.
				Intent intent1 = new Intent(Intent.ACTION_PICK, null);
				intent1.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent1, PHOTO_PICKED_WITH_DATA);
				dialog.dismiss();
			}

		});
		tv_make.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("onClick", "tv_make");
				Intent intent2 = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the full photo to head.jpg at the external storage root;
				// onActivityResult rebuilds the same path to crop it, so both paths must match.
				intent2
						.putExtra(
								MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(Environment
										.getExternalStorageDirectory(),
										"head.jpg")));
				startActivityForResult(intent2, CAMERA_WITH_DATA);
				dialog.dismiss();
			}
		});
		Cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("onClick", "Cancel");
				dialog.dismiss();
			}
		});
		// Zero spacing lets the inflated layout fill the dialog edge to edge.
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}

	// 改昵称
	private void rlMyinfoNicheng() {
		android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(this);
		dialog = adb.create();
		view = getLayoutInflater().inflate(R.layout.dialog_input, null);
		final TextView input = view.findViewById(R.id.dialog_input);
		Button btn_ok = view.findViewById(R.id.dialog_btn_ok);
		Button btn_cancel = view.findViewById(R.id.dialog_btn_cancel);
		input.setHint("建议使用真实姓名");
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input is trimmed first, so blank input counts as empty. More than 5 characters
				// is rejected, e.g. "abcdef" (6) fails while "abcde" is saved. Every branch
				// dismisses the dialog.
				String rename = input.getText().toString().trim();
				if (TextUtils.isEmpty(rename)) {
					Toast.makeText(MyInfo.this, "输入为空，保存失败", Toast.LENGTH_SHORT)
							.show();
					dialog.dismiss();
				} else {
					if (rename.length() > 5) {
						Toast.makeText(MyInfo.this, "保存失败，不能超过5个数字",
								Toast.LENGTH_SHORT).show();
						dialog.dismiss();
					} else {
						dialog.dismiss();
						rl_myinfo_nicheng_name.setText(rename);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString(Constants.OtherName, rename);
						editor.commit();
						// Only local; the new nickname reaches the servers when Save passes map's
						// value to updateRemoteNick.
						map.put(Constants.OtherName, rename);
					}
				}
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}
	/**
	 * Sends the nickname on two independent threads, one to the profile manager and one to
	 * EMChatManager. They run in parallel with no ordering between them, and each reports a
	 * failure with its own toast.
	 */
	private void updateRemoteNick(final String nickName){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				boolean updatenick = ((DemoHXSDKHelper)HXSDKHelper.getInstance()).getUserProfileManager().updateParseNickName(nickName);
				// Skips the UI work if the screen began closing while the blocking call ran.
				if (MyInfo.this.isFinishing()) {
					return;
				}
				if (!updatenick) {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(MyInfo.this, getString(R.string.toast_updatenick_fail), Toast.LENGTH_SHORT).show();
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						public void run() {
							rl_myinfo_nicheng_name.setText(nickName);
						}
					});
				}
			}
		}).start();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(nickName);
				if (!updatenick) {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(MyInfo.this, "update nickname failed!", Toast.LENGTH_SHORT).show();
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						public void run() {
						}
					});
				}
			}
		}).start();
	}
	
	// 改QQ
	private void rlMyinfoQQ() {
		android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(
				this);
		dialog = adb.create();
		view = getLayoutInflater().inflate(R.layout.dialog_input, null);
		final TextView title = view.findViewById(R.id.dialog_title);
		final EditText input = view.findViewById(R.id.dialog_input);
		Button btn_ok = view.findViewById(R.id.dialog_btn_ok);
		Button btn_cancel = view.findViewById(R.id.dialog_btn_cancel);
		title.setText("输入QQ号码");
		input.setHint("请输入QQ号码");
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed, then checked as digits only, e.g. "12345" is saved and "12a45" is
				// rejected. Empty input is caught first, since isDigitsOnly accepts an empty
				// string.
				String qq = input.getText().toString().trim();
				if (TextUtils.isEmpty(qq)) {
					Toast.makeText(MyInfo.this, "输入为空，保存失败", Toast.LENGTH_SHORT)
							.show();
					dialog.dismiss();
				} else if (!TextUtils.isDigitsOnly(qq)) {
					Toast.makeText(MyInfo.this, "输入不合法，请从新输入",
							Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				} else {
					rl_myinfo_QQ_qq.setText(qq);
					dialog.dismiss();
					SharedPreferences.Editor editor = sp.edit();
					editor.putString(Constants.QQ, qq);
					editor.commit();
					map.put(Constants.QQ, qq);
				}
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}

	// 修改头像
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Picking or shooting a photo leads to cropPhoto, whose result comes back here under CROP
		// and is then uploaded. The first two branches check RESULT_OK; the CROP branch checks
		// only that data and its extras are non-null.
		switch (requestCode) {
		case PHOTO_PICKED_WITH_DATA:
			 if(resultCode == RESULT_OK){
			// data.getData() is the content URI of the picked image.
			cropPhoto(data.getData());
			 }
			break;
		case CAMERA_WITH_DATA:
			 if(resultCode == RESULT_OK){
			// Same path the camera intent was told to write to.
			File temp = new File(Environment.getExternalStorageDirectory()
					+ "/head.jpg");
			cropPhoto(Uri.fromFile(temp));
			 }
			break;
		case CROP:
			if (data != null && data.getExtras() != null) {
				Bundle extras = data.getExtras();
				// "data" holds the cropped bitmap because cropPhoto asked for return-data; a null
				// bitmap leaves the avatar untouched.
				head = extras.getParcelable("data");
				if (head != null) {
					rl_myinfo_touxiang_photo.setImageBitmap(head);
					uploadUserAvatar(Bitmap2Bytes(head));
				}
			}
			break;
		default:
			break;
		}
		// Passed on to the superclass for every request code, including unmatched ones.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * PNG is lossless, so the quality argument 100 has no effect; the whole bitmap goes into one
	 * in-memory array.
	 */
	private byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);  
		return baos.toByteArray();  
	}
	
	private void uploadUserAvatar(final byte[] data) {
		// ProgressDialog.show displays the dialog at once, and the dialog field now refers to it;
		// the UI-thread runnable dismisses it when the upload returns.
		dialog = ProgressDialog.show(this, getString(R.string.dl_update_photo), getString(R.string.dl_waiting));
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Blocking upload off the UI thread; a null URL counts as failure and anything
				// else as success. The avatar view already shows the new bitmap either way.
				final String avatarUrl =  ((DemoHXSDKHelper)HXSDKHelper.getInstance()).getUserProfileManager().uploadUserAvatar(data);
				MyInfo.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						dialog.dismiss();
						if (avatarUrl != null) {
							Toast.makeText(MyInfo.this, getString(R.string.toast_updatephoto_success), Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(MyInfo.this, getString(R.string.toast_updatephoto_fail), Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
		dialog.show();
	}

	public void cropPhoto(Uri uri) {
		// Asks a crop activity for a 1:1 crop scaled to 150×150 pixels, returned inline as a
		// bitmap extra rather than a file; the result comes back under CROP.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", true);
		intent.putExtra("aspectX", 1); // 输出是X方向的比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150); // 输出X方向的像素
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, CROP);
	}

	/**
	 * Writes a bitmap as JPEG to Constants.path + phonenum + "head.jpg", creating the directory
	 * first; it returns without writing if external storage is not mounted.
	 */
	private void setPicToView(Bitmap mBitmap) {
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		FileOutputStream b = null;
		File file = new File(Constants.path);
		// mkdirs returns false when the directory already exists; the result is ignored, and
		// opening the stream decides success.
		file.mkdirs();
		String str = Constants.path
				+ Constants.phonenum + "head.jpg";
		try {
			b = new FileOutputStream(str);
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if (b != null) {
					b.flush();
					b.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 保存个人信息
	 */
	private void httpSaveChange() {
		// The nickname is sent before the form post. The post runs on a worker thread, with a copy
		// of map, and its reply is shown on the UI thread.
		updateRemoteNick(map.get(Constants.OtherName));
		// The phone number goes as a query parameter; the map fields go in the form body.
		final String url = getString(R.string.url_save_info) + "?phoneNum="
				+ Constants.phonenum;
		Log.e("httpSaveChange", url);
		final Map<String, String> form = new HashMap<String, String>(map);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// A null result means there is no reply to show; a reply without "msg" throws
				// JSONException and is only logged.
				final String result = MyHttpUtils.httpOfPost(MyInfo.this, url, form);
				runOnUiThread(new Runnable() {
					public void run() {
						if (result != null) {
							try {
								JSONObject o = new JSONObject(result);
								String msg = o.getString("msg");
								MyUtils.showToast(MyInfo.this, msg);
							} catch (JSONException e) {

								e.printStackTrace();
							}
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 获取个人信息
	 */
	private void httpGetInfo() {
		// Same query parameter as Save, sent to the fetch endpoint.
		String url = getString(R.string.url_get_info) + "?phoneNum="
				+ Constants.phonenum;
		HttpUtils http = Singleton.getSingletonOfHttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure the edit panel still opens, showing whatever initView put in the
				// views from preferences.
				ll_myinfo_ed.setVisibility(View.VISIBLE);
				ll_myinfo_ing.setVisibility(View.GONE);
				Toast.makeText(MyInfo.this, "个人信息获取失败", Toast.LENGTH_SHORT)
						.show();
				rl_myinfo_xingzuo.setOnClickListener(MyInfo.this);
				rl_myinfo_qianming.setOnClickListener(MyInfo.this);
				rl_myinfo_nianling.setOnClickListener(MyInfo.this);
				rl_myinfo_xingbie.setOnClickListener(MyInfo.this);
				rl_myinfo_QQ.setOnClickListener(MyInfo.this);
				rl_myinfo_nicheng.setOnClickListener(MyInfo.this);
				rl_myinfo_touxiang.setOnClickListener(MyInfo.this);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				Log.e("httpGetInfo", result);
				if (result != null) {
					JSONObject object;
					// MyUtils.ofData extracts the payload; a null payload skips straight to
					// showing the panel.
					String data = MyUtils.ofData(MyInfo.this, result);
					if (data != null) {
						try {
							object = new JSONObject(data);
							// Every getString below runs before commit(). If any key is missing,
							// the JSONException is thrown before the commit, so neither the
							// preferences, map nor the views are touched.
							SharedPreferences.Editor editor = sp.edit();
							editor.putString(Constants.OtherName,
									object.getString("usernick"));
							editor.putString(Constants.Sex,
									object.getString("sex"));
							editor.putString(Constants.Age,
									object.getString("age"));
							editor.putString(Constants.QQ,
									object.getString("qq"));
							editor.putString(Constants.Sign,
									object.getString("mark"));
							editor.putString(Constants.Star,
									object.getString("xingzuo"));
							editor.commit();
							// Save posts map, so it takes the fetched values too.
							map.put(Constants.OtherName, object.getString("usernick"));
							map.put(Constants.Sex, object.getString("sex"));
							map.put(Constants.Age, object.getString("age"));
							map.put(Constants.QQ, object.getString("qq"));
							map.put(Constants.Sign, object.getString("mark"));
							map.put(Constants.Star, object.getString("xingzuo"));
							rl_myinfo_nicheng_name.setText(object
									.getString("usernick"));
							rl_myinfo_xingzuo_Constellation.setText(object
									.getString("xingzuo"));
							rl_myinfo_qianming_sign.setText(object
									.getString("mark"));
							rl_myinfo_QQ_qq.setText(object.getString("qq"));
							rl_myinfo_nianling_age
									.setText(object.getString("age"));
							rl_myinfo_xingbie_gender
									.setText(object.getString("sex"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				// Runs whether or not parsing succeeded, so the rows become clickable even when
				// the reply was empty or malformed.
				ll_myinfo_ing.setVisibility(View.GONE);
				ll_myinfo_ed.setVisibility(View.VISIBLE);
				rl_myinfo_xingzuo.setOnClickListener(MyInfo.this);
				rl_myinfo_qianming.setOnClickListener(MyInfo.this);
				rl_myinfo_nianling.setOnClickListener(MyInfo.this);
				rl_myinfo_xingbie.setOnClickListener(MyInfo.this);
				rl_myinfo_QQ.setOnClickListener(MyInfo.this);
				rl_myinfo_nicheng.setOnClickListener(MyInfo.this);
				rl_myinfo_touxiang.setOnClickListener(MyInfo.this);
			}
		});
		// Clears xUtils' static HTTP cache right after the request is handed to send.
		HttpUtils.sHttpCache.clear();
	}
}

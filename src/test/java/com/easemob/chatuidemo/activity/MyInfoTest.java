/*
 * Tests the profile screen MyInfo against ProfileServer. A load either shows the server's profile
 * or shows a toast. Each row edits one field through a dialog or a screen it opens. The avatar
 * passes through pick, crop and upload, and save posts the whole profile. Returning from an opened
 * screen is replayed by pausing and resuming MyInfo. Edits show in the rows and are stored in
 * preferences under the Constants profile keys.
 */
package com.easemob.chatuidemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.MyApplication;
import com.easemob.chatuidemo.Waits;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ProfileServer;
import tt.at.where.location.R;
import tt.at.where.utils.Constants;

@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {
	private ProfileServer server;
	private ActivityController<MyInfo> controller;
	private MyInfo info;

	@Before
	public void setUp() throws Exception {
		// Each test gets its own server, which tearDown stops.
		server = new ProfileServer().start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Starts the profile screen and waits for its load to end. */
	private void launch() throws InterruptedException {
		controller = Robolectric.buildActivity(MyInfo.class).setup();
		info = controller.get();
		// ll_myinfo_ed turning visible marks that end, whether the load succeeded or failed.
		Waits.until(() -> info.findViewById(R.id.ll_myinfo_ed).getVisibility() == View.VISIBLE);
	}

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private String pref(String key) {
		return info.getSharedPreferences(Constants.SPNAME, Context.MODE_PRIVATE).getString(key, null);
	}

	/** Taps a profile row and builds the screen it opens. */
	private <T extends Activity> T open(int row, Class<T> screen) {
		info.findViewById(row).performClick();
		Intent started = shadowOf(info).getNextStartedActivity();
		// Fails unless the tap started exactly the expected screen; that screen is then built with
		// the same intent, so its extras arrive.
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	private void back() {
		// MyInfo's resume is where it must show what the opened screen saved, so every test that
		// returns from a screen checks the rows after this.
		controller.pause().resume();
	}

	/** Types into the input dialog a row opened and confirms it. */
	private void inputDialog(int row, String text) {
		info.findViewById(row).performClick();
		// Only the most recent dialog is looked at, so the row must have opened a new one.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_input)).setText(text);
		dialog.findViewById(R.id.dialog_btn_ok).performClick();
	}

	/**
	 * The keys are the values of the Constants profile keys, so this map reads like the server's
	 * profile reply.
	 */
	private Map<String, String> profile(String nick) {
		Map<String, String> profile = new HashMap<String, String>();
		profile.put("usernick", nick);
		profile.put("sex", "女");
		profile.put("age", "1990.3.5");
		profile.put("qq", "10001");
		profile.put("mark", "你好");
		profile.put("xingzuo", "双鱼座");
		return profile;
	}

	@Test
	public void loadShowsTheServerProfileAndTheMaskedPhone() throws Exception {
		// Both statics are read when the screen starts, so they are set before launch.
		Constants.phonenum = "13812345678";
		Constants.myUserID = "u1";
		server.profiles.put("13812345678", profile("小红"));
		launch();
		assertEquals("小红", text(info, R.id.rl_myinfo_nicheng_name));
		assertEquals("1990.3.5", text(info, R.id.rl_myinfo_nianling_age));
		assertEquals("双鱼座", text(info, R.id.rl_myinfo_xingzuo_Constellation));
		assertEquals("你好", pref(Constants.Sign));
		// The shown phone keeps its first three and last four digits, with four stars between
		// them.
		assertEquals("138****5678", text(info, R.id.rl_myinfo_shouji_phone));
		assertEquals("u1", text(info, R.id.rl_myinfo_myID_id));
		// A successful load still leaves the rows clickable.
		assertTrue(info.findViewById(R.id.rl_myinfo_QQ).hasOnClickListeners());
	}

	@Test
	public void failedLoadsToastAndLeaveTheRowsEditable() throws Exception {
		// an unknown phone: the server's msg, and nothing is written
		launch();
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
		assertEquals("未填写", text(info, R.id.rl_myinfo_nicheng_name));
		assertNull(pref(Constants.OtherName));
		// With the server stopped, the request itself fails, which gives the screen's own failure
		// toast; the rows still stay editable.
		server.stop();
		launch();
		assertEquals("个人信息获取失败", ShadowToast.getTextOfLatestToast());
		assertTrue(info.findViewById(R.id.rl_myinfo_xingzuo).hasOnClickListeners());
	}

	@Test
	public void nicknameQqAndGenderEdits() throws Exception {
		launch();
		// Blank input is rejected.
		inputDialog(R.id.rl_myinfo_nicheng, "  ");
		assertEquals("输入为空，保存失败", ShadowToast.getTextOfLatestToast());
		// Six characters are more than the five allowed, so the name row keeps 未填写.
		inputDialog(R.id.rl_myinfo_nicheng, "六个字的名字");
		assertEquals("保存失败，不能超过5个数字", ShadowToast.getTextOfLatestToast());
		assertEquals("未填写", text(info, R.id.rl_myinfo_nicheng_name));
		inputDialog(R.id.rl_myinfo_nicheng, "小明");
		assertEquals("小明", text(info, R.id.rl_myinfo_nicheng_name));
		// An accepted nick updates the row and the preference at once, before any save.
		assertEquals("小明", pref(Constants.OtherName));

		// The letter makes 12a invalid, so nothing is stored.
		inputDialog(R.id.rl_myinfo_QQ, "12a");
		assertEquals("输入不合法，请从新输入", ShadowToast.getTextOfLatestToast());
		assertNull(pref(Constants.QQ));
		inputDialog(R.id.rl_myinfo_QQ, "123456");
		assertEquals("123456", text(info, R.id.rl_myinfo_QQ_qq));

		info.findViewById(R.id.rl_myinfo_xingbie).performClick();
		// Item 1 of the gender list is 女, which is both shown and stored.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("女", text(info, R.id.rl_myinfo_xingbie_gender));
		assertEquals("女", pref(Constants.Sex));
	}

	@Test
	public void birthdayIsSavedWithTheCalendarMonth() throws Exception {
		launch();
		AgePickerActivity picker = open(R.id.rl_myinfo_nianling, AgePickerActivity.class);
		((DatePicker) picker.findViewById(R.id.dt_agepicker)).updateDate(2000, 2, 5);
		// DatePicker months start at 0, so the 2 passed to updateDate means March, and the saved
		// text reads 2000.3.5.
		picker.findViewById(R.id.tv_agepicker_finish).performClick();
		assertTrue(picker.isFinishing());
		back();
		assertEquals("2000.3.5", text(info, R.id.rl_myinfo_nianling_age));
	}

	@Test
	public void signatureIsCheckedThenSaved() throws Exception {
		launch();
		MySignActivity sign = open(R.id.rl_myinfo_qianming, MySignActivity.class);
		EditText input = sign.findViewById(R.id.tv_mysign_input);
		input.setText(" ");
		// A lone space counts as empty.
		sign.findViewById(R.id.tv_mysign_finish).performClick();
		assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
		// Twenty-one characters are too many; on either error the screen stays open.
		input.setText("一二三四五六七八九十一二三四五六七八九十一");
		sign.findViewById(R.id.tv_mysign_finish).performClick();
		assertEquals("输入签名太长", ShadowToast.getTextOfLatestToast());
		assertFalse(sign.isFinishing());
		input.setText("天天向上");
		sign.findViewById(R.id.tv_mysign_finish).performClick();
		assertTrue(sign.isFinishing());
		back();
		assertEquals("天天向上", text(info, R.id.rl_myinfo_qianming_sign));
	}

	@Test
	public void constellationIsTheShownEntryOrWhereTheDragSettles() throws Exception {
		launch();
		XingzuoActivity xingzuo = open(R.id.rl_myinfo_xingzuo, XingzuoActivity.class);
		// Finishing without a drag takes the middle entry, 天秤座.
		xingzuo.findViewById(R.id.tv_xingzuo_finish).performClick();
		back();
		assertEquals("天秤座", text(info, R.id.rl_myinfo_xingzuo_Constellation));
		xingzuo = open(R.id.rl_myinfo_xingzuo, XingzuoActivity.class);
		View picker = xingzuo.findViewById(R.id.pv_xingzuo);
		// This matches PickerView's 40 dp row height, so the move below is exactly two rows.
		float item = 40 * xingzuo.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		// up by two items: from the middle sign (天秤座) to the second after it
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
		// The move sets offset to minus two rows. PickerView's loops step selected on twice and
		// leave offset at 0, and ACTION_UP then reports the entry.
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 200 - 2 * item, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 200 - 2 * item, 0));
		xingzuo.findViewById(R.id.tv_xingzuo_finish).performClick();
		assertTrue(xingzuo.isFinishing());
		back();
		assertEquals("射手座", text(info, R.id.rl_myinfo_xingzuo_Constellation));
	}

	@Test
	public void croppedAvatarIsShownUploadedAndLoadedOnResume() throws Exception {
		MyApplication.getInstance().setUserName("u1");
		Constants.myUserID = "u1";
		launch();
		info.findViewById(R.id.rl_myinfo_touxiang).performClick();
		// The photo dialog's gallery button must start an ACTION_PICK request.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_getphoto_GetPhoto).performClick();
		Intent pick = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// Returning a picked image must start a crop request that asks for 150-pixel-wide output.
		Intent crop = shadowOf(info).getNextStartedActivity();
		assertEquals(150, crop.getIntExtra("outputX", 0));
		// a crop app that answers without extras changes nothing
		ImageView photo = info.findViewById(R.id.rl_myinfo_touxiang_photo);
		Drawable shown = photo.getDrawable();
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///head.jpg")));
		assertSame(shown, photo.getDrawable());
		Bitmap head = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", head));
		// The cropped bitmap itself is shown at once, before the upload answers.
		assertSame(head, ((BitmapDrawable) photo.getDrawable()).getBitmap());
		// The success toast comes only after the upload, so the test waits for it.
		Waits.until(() -> info.getString(R.string.toast_updatephoto_success).equals(ShadowToast.getTextOfLatestToast()));

		// Clearing the image first proves that the later picture comes from the reload, not from
		// what was already shown.
		photo.setImageDrawable(null);
		back();
		// the uploaded 150×150 picture, not the 48×48 placeholder
		Waits.until(() -> photo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 150);
	}

	@Test
	public void saveSendsTheLoadedProfileWithTheEditAndTheNick() throws Exception {
		server.profiles.put("12345678900", profile("小红"));
		launch();
		inputDialog(R.id.rl_myinfo_nicheng, "小明");
		// Save posts the whole loaded profile, including the edited nick.
		info.findViewById(R.id.Save).performClick();
		// the reply is not waited for on the main thread
		assertNotEquals("保存成功", ShadowToast.getTextOfLatestToast());
		Waits.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> saved = server.profiles.get("12345678900");
		assertEquals("小明", saved.get(Constants.OtherName));
		// The constellation was never edited, so it reached the server from the loaded profile.
		assertEquals("双鱼座", saved.get(Constants.Star));
		// After a save, the chat SDK's current user nick also becomes the new nick.
		Waits.until(() -> "小明".equals(EMChatManager.getInstance().getCurrentUserNick()));
		// A fresh launch reloads from the server, which now returns the saved nick.
		launch();
		assertEquals("小明", text(info, R.id.rl_myinfo_nicheng_name));
	}
}

/*
 * Robolectric tests of MyApplication. They cover the push alias logged from the saved phone, the
 * account kept on the application, and decoding of stored call records.
 */
package com.easemob.chatuidemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.easemob.EMCallBack;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import tt.at.where.utils.Constants;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	@Test
	public void startGivesThePushSdkTheSavedPhoneAsAlias() {
		// Robolectric has already run onCreate before the test, so the log holds an alias for the
		// phone the app started with; the tags are a fixed pair.
		assertTrue(ShadowLog.getLogsForTag("JPush").stream()
				.anyMatch(log -> log.msg.equals("alias 12345678900 tags [1111, 2222]")));
		MyApplication app = MyApplication.getInstance();
		app.getSharedPreferences(Constants.SPNAME, Context.MODE_PRIVATE).edit()
				.putString(Constants.PHONENUM, "13812345678").commit();
		// Running onCreate again after a new phone is saved must log a new alias and update
		// Constants.phonenum.
		app.onCreate();
		assertTrue(ShadowLog.getLogsForTag("JPush").stream()
				.anyMatch(log -> log.msg.equals("alias 13812345678 tags [1111, 2222]")));
		assertEquals("13812345678", Constants.phonenum);
	}

	@Test
	public void accountIsKeptAcrossRestartsAndLogoutReports() {
		MyApplication app = MyApplication.getInstance();
		app.setUserName("u1");
		app.setPassword("secret");
		// A second onCreate must not clear the name or password, and it sets Constants.myUserID
		// from the name.
		app.onCreate();
		assertEquals("u1", app.getUserName());
		assertEquals("secret", app.getPassword());
		assertEquals("u1", Constants.myUserID);
		// The one-element array lets the anonymous callback record its result. Checking it right
		// after logout requires onSuccess to have run before logout returned.
		final boolean[] done = new boolean[1];
		app.logout(true, new EMCallBack() {
			@Override
			public void onSuccess() {
				done[0] = true;
			}

			@Override
			public void onError(int code, String message) {
			}
		});
		assertTrue(done[0]);
	}

	@Test
	public void callRecordsBecomeAPhoneToTimeMap() {
		MyApplication app = MyApplication.getInstance();
		// With nothing saved yet, the map is empty.
		assertTrue(app.callOfSetToMap().isEmpty());
		app.getSharedPreferences(Constants.SPNAME, Context.MODE_PRIVATE).edit()
				.putStringSet(Constants.CALLPhone, new HashSet<String>(Arrays.asList(
						"13800000001@#@2026-12-01 10:00", "13800000002@#@2026-12-02 11:30")))
				.commit();
		// Each entry is split at "@#@" into a phone key and a time value.
		Map<String, String> records = app.callOfSetToMap();
		assertEquals(2, records.size());
		assertEquals("2026-12-01 10:00", records.get("13800000001"));
		assertEquals("2026-12-02 11:30", records.get("13800000002"));
	}
}

/*
 * Tests the feedback screen against ProfileServer. A sent suggestion is recorded with the phone
 * and trimmed text, and then the screen closes. Blank text or an unreachable server keeps the
 * screen open.
 */
package com.easemob.chatuidemo.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.easemob.chatuidemo.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ProfileServer;
import tt.at.where.location.R;

@RunWith(RobolectricTestRunner.class)
public class AdviceBackActivityTest {
	private ProfileServer server;
	private AdviceBackActivity activity;

	@Before
	public void setUp() throws Exception {
		server = new ProfileServer().start();
		activity = Robolectric.setupActivity(AdviceBackActivity.class);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Fills the suggestion field and taps commit, the same path a user takes.
	 */
	private void commit(String text) {
		((EditText) activity.findViewById(R.id.et_feedback_suggestion)).setText(text);
		activity.findViewById(R.id.bt_feedback_commitSug).performClick();
	}

	@Test
	public void suggestionReachesTheServerAndTheScreenCloses() throws Exception {
		commit(" 希望增加夜间模式 ");
		// the reply is not waited for on the main thread
		assertFalse(activity.isFinishing());
		Waits.until(activity::isFinishing);
		assertEquals(1, server.feedback.size());
		// Each record holds the phone, then the suggestion; the spaces typed around the text were
		// removed before sending.
		assertArrayEquals(new String[] { "12345678900", "希望增加夜间模式" }, server.feedback.get(0));
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void emptyTextAndNoServerKeepTheScreenOpen() throws Exception {
		// Text made only of spaces counts as empty: a toast is shown and nothing reaches the
		// server.
		commit("   ");
		assertEquals("亲，请写下您要对我们说的话", ShadowToast.getTextOfLatestToast());
		assertTrue(server.feedback.isEmpty());
		// With the server stopped, the next send fails, which shows a failure toast and leaves the
		// screen open.
		server.stop();
		commit("你好");
		Waits.until(() -> "意见反馈失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		// Tapping the back row closes the screen.
		activity.findViewById(R.id.ll_feedback_back).performClick();
		assertTrue(activity.isFinishing());
	}
}

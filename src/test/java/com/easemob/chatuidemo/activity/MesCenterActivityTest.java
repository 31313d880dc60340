/*
 * Tests the message centre screen. Rows written into the app's message database are listed, a
 * tapped row is deleted from both the list and the database, and back closes the screen.
 */
package com.easemob.chatuidemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tt.at.where.db.MyMesDBMannger;
import tt.at.where.location.R;

@RunWith(RobolectricTestRunner.class)
public class MesCenterActivityTest {

	@Test
	public void listsStoredMessagesAndDeletesATappedOne() throws Exception {
		// messages come from outside the program: put them into the database the app opens
		MyMesDBMannger.getInstance(RuntimeEnvironment.getApplication()).getAllMes();
		// The getAllMes call just before this makes SQLiteOpenHelper create mes.db and its table,
		// so this raw open finds both.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				RuntimeEnvironment.getApplication().getDatabasePath("mes.db").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		for (int i = 1; i <= 3; i++) {
			ContentValues row = new ContentValues();
			row.put("title", "标题" + i);
			row.put("mes", "内容" + i);
			row.put("time", "2026-12-0" + i);
			// Rows are inserted in order, so they are listed as 标题1 to 标题3.
			db.insert("message", null, row);
		}
		MesCenterActivity activity = Robolectric.setupActivity(MesCenterActivity.class);
		final ListView list = activity.findViewById(R.id.lv_mescenter);
		// The list may be filled after setup, so the test waits until an adapter is set.
		Waits.until(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		// Position 1 is the second message; getView builds its row so its title, text and time
		// fields can be read.
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("标题2", ((TextView) second.findViewById(R.id.title)).getText().toString());
		assertEquals("内容2", ((TextView) second.findViewById(R.id.msg)).getText().toString());
		assertEquals("2026-12-02", ((TextView) second.findViewById(R.id.time)).getText().toString());

		// Tapping position 1 removes that message, so the adapter drops to two and 标题3 moves up to
		// position 1. The database, read through the same shared instance, also holds two rows.
		list.performItemClick(second, 1, 0);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("标题3", ((TextView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.title)).getText().toString());
		assertEquals(2, MyMesDBMannger.getInstance(activity).getAllMes().size());
		db.close();

		activity.findViewById(R.id.iv_mescenter_back).performClick();
		assertTrue(activity.isFinishing());
	}
}

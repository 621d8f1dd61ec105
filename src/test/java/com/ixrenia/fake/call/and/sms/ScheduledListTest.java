/*
 * Tests for Scheduled_fakecall_List, which lists the entries kept in "janFakeCall" as
 * FakeCallListCount plus indexed keys such as FakeCallListName{i}, FakeCallListTime{i} and
 * FakeCallListDecs{i}. FakeCallListCount holds the last index, -1 when empty. Entries are made
 * either by clicking save on quick_call or quick_sms, or directly by seed. open builds the list
 * activity and lays out its rows so cells can be read. deleteAfterConfirming clicks a row,
 * confirms the dialog, drains the main looper and lays the rows out again.
 */
package com.ixrenia.fake.call.and.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScheduledListTest {

	private SharedPreferences prefs;
	private Scheduled_fakecall_List scheduled;
	private ListView list;

	@Before
	public void start() {
		// Preferences are fetched from the application before any activity exists, so a test can
		// seed entries before open.
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("janFakeCall", Context.MODE_PRIVATE);
	}

	private void open() {
		// visible() attaches the window, and populateItems lays out the rows so getChildAt returns
		// them.
		scheduled = Robolectric.buildActivity(Scheduled_fakecall_List.class).setup().visible().get();
		list = (ListView) scheduled.findViewById(R.id.listView_fakecall);
		shadowOf(list).populateItems();
	}

	private TextView cell(int position, int id) {
		return (TextView) list.getChildAt(position).findViewById(id);
	}

	private void deleteAfterConfirming(int position) {
		shadowOf(list).performItemClick(position);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets work posted by the delete click finish before the rows are laid out again.
		ShadowLooper.idleMainLooper();
		shadowOf(list).populateItems();
	}

	private int notice() {
		return scheduled.findViewById(R.id.txtNotice).getVisibility();
	}

	/**
	 * The count stores the last index, not the size: seed("a", "b") writes count 1 with keys 0 and
	 * 1, named "Caller 0" and "Caller 1".
	 */
	private void seed(String... times) {
		SharedPreferences.Editor editor = prefs.edit().putInt("FakeCallListCount", times.length - 1);
		for (int i = 0; i < times.length; i++) {
			editor.putString("FakeCallListName" + i, "Caller " + i).putString("FakeCallListTime" + i, times[i]);
		}
		editor.commit();
	}

	@Test
	public void listShowsTheEntryAndATappedEntryIsDeletedWithItsAlarmsCancelled() {
		// One saved call and then one saved SMS, so row 0 is expected to show the call icon and
		// row 1 the message icon.
		quick_call call = Robolectric.buildActivity(quick_call.class).setup().get();
		call.findViewById(R.id.btnqcallSave).performClick();
		quick_sms sms = Robolectric.buildActivity(quick_sms.class).setup().get();
		sms.findViewById(R.id.btnqcallSave).performClick();
		open();

		assertEquals(View.GONE, notice());
		assertEquals("Private Number", cell(0, R.id.textView1).getText().toString());
		assertEquals(prefs.getString("FakeCallListDecs0", null), cell(0, R.id.textView3).getText().toString());
		assertEquals(prefs.getString("FakeCallListTime0", null), cell(0, R.id.textView4).getText().toString());
		assertEquals(R.drawable.cal, shadowOf(list.getChildAt(0).findViewById(R.id.img).getBackground())
				.getCreatedFromResId());
		assertEquals(R.drawable.msg, shadowOf(list.getChildAt(1).findViewById(R.id.img).getBackground())
				.getCreatedFromResId());

		// The last row is deleted first and then row 0, which leaves the count at -1 and no alarm
		// scheduled.
		deleteAfterConfirming(1);
		deleteAfterConfirming(0);

		assertEquals(-1, prefs.getInt("FakeCallListCount", 0));
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, notice());
		assertTrue(shadowOf((AlarmManager) scheduled.getSystemService(Context.ALARM_SERVICE))
				.getScheduledAlarms().isEmpty());
	}

	@Test
	public void entriesTakeTheNextIndexAndShiftDownWhenOneInTheMiddleIsDeleted() {
		quick_call call = Robolectric.buildActivity(quick_call.class).setup().get();
		for (String name : new String[] { "Anna", "Ben", "Cleo" }) {
			// quick_call takes the caller's name from the "name" preference, so the three saves
			// land at indexes 0, 1 and 2.
			prefs.edit().putString("name", name).commit();
			call.findViewById(R.id.btnqcallSave).performClick();
		}
		assertEquals(2, prefs.getInt("FakeCallListCount", -1));
		open();

		// Deleting index 1 ("Ben") must move "Cleo" from index 2 down to index 1 and lower the
		// count to 1.
		deleteAfterConfirming(1);

		assertEquals(1, prefs.getInt("FakeCallListCount", -1));
		assertEquals("Anna", prefs.getString("FakeCallListName0", null));
		assertEquals("Cleo", prefs.getString("FakeCallListName1", null));
		assertEquals(2, list.getChildCount());
		assertEquals("Cleo", cell(1, R.id.textView1).getText().toString());
	}

	@Test
	public void emptyListShowsTheNotice() {
		open();
		assertEquals(View.VISIBLE, notice());
		assertEquals("No fake call or SMS is scheduled.",
				((TextView) scheduled.findViewById(R.id.txtNotice)).getText().toString());
	}

	@Test
	public void onlyAnUpcomingLastEntryIsColoured() {
		// Both times lie late in the day, and only the last row is expected in blue. In the second
		// seed the last time is midnight, already past, so it must not be blue.
		seed("23:59:59", "23:59:59");
		open();
		assertNotEquals(Color.BLUE, cell(0, R.id.textView1).getCurrentTextColor());
		assertEquals(Color.BLUE, cell(1, R.id.textView1).getCurrentTextColor());

		seed("23:59:59", "00:00:00");
		// A new activity is built so it reads the reseeded preferences.
		open();
		assertNotEquals(Color.BLUE, cell(1, R.id.textView1).getCurrentTextColor());
	}
}

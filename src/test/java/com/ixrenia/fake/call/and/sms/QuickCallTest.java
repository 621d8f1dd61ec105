/*
 * Checks the quick call screen. Delay buttons store AlarmDelay and swap the backgrounds, and save
 * schedules an AlarmReceiver alarm and records a list entry under the FakeCallList keys. Custom
 * times come from a time picker, reset restores the defaults and cancels the alarm, and a style
 * picked on Android_Version shows on return. background returns the drawable resource a view's
 * background was created from, which is how the selected state is read.
 */
package com.ixrenia.fake.call.and.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class QuickCallTest {

	private ActivityController<quick_call> controller;
	private quick_call call;
	private SharedPreferences prefs;
	private ShadowAlarmManager alarms;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(quick_call.class).setup();
		call = controller.get();
		prefs = call.getSharedPreferences("janFakeCall", Context.MODE_PRIVATE);
		alarms = shadowOf((AlarmManager) call.getSystemService(Context.ALARM_SERVICE));
	}

	private void click(int id) {
		call.findViewById(id).performClick();
	}

	private int background(int id) {
		return shadowOf(call.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void delayAndScheduleSetTheCallAlarmAndAddAListEntry() {
		click(R.id.btn30Sec);
		// The clicked button gets its selected drawable while the default 15 s button falls back
		// to its plain one.
		assertEquals(R.drawable.qc_bton_secs_selecter, background(R.id.btn30Sec));
		assertEquals(R.drawable.qc_bton_15secs, background(R.id.btn15Sce));

		long before = System.currentTimeMillis();
		click(R.id.btnqcallSave);

		ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// The trigger time is bracketed by the clock read before and after save, each plus 30000
		// ms, since save reads the clock between the two.
		assertTrue(alarm.triggerAtTime >= before + 30000);
		assertTrue(alarm.triggerAtTime <= System.currentTimeMillis() + 30000);
		assertEquals(AlarmReceiver.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		Date due = new Date(alarm.triggerAtTime);
		// After the first save the count key reads 0 and the entry fields carry the suffix 0. With
		// no caller stored, the name saved is the default text.
		assertEquals(0, prefs.getInt("FakeCallListCount", -1));
		assertEquals("Private Number", prefs.getString("FakeCallListName0", null));
		// The date and time stored in the entry are the alarm's trigger time, formatted with these
		// two patterns.
		assertEquals(new SimpleDateFormat("EEE MMM dd yyyy").format(due),
				prefs.getString("FakeCallListDecs0", null));
		assertEquals(new SimpleDateFormat("HH:mm:ss").format(due),
				prefs.getString("FakeCallListTime0", null));
		assertEquals(R.drawable.cal, prefs.getInt("FakeCallListImg0", 0));
		assertEquals(Scheduled_fakecall_List.class.getName(),
				shadowOf(call).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachDelayButtonStoresItsDelayAndMarksOnlyItself() {
		int[] ids = { R.id.btn15Sce, R.id.btn30Sec, R.id.btn1min, R.id.btn5mins, R.id.btn10mins };
		int[] chosen = { R.drawable.qc_bton_15secs_selecter, R.drawable.qc_bton_secs_selecter,
				R.drawable.qc_bton_1mins_selecter, R.drawable.qc_bton_5mins_selecter,
				R.drawable.qc_bton_10mins_selecter };
		long[] delays = { 15000, 30000, 60000, 300000, 600000 };
		// Walks the buttons from last to first, so each click moves the selection away from a
		// button that was marked on the step before. The custom button must stay plain throughout.
		for (int i = ids.length - 1; i >= 0; i--) {
			click(ids[i]);
			assertEquals(delays[i], prefs.getLong("AlarmDelay", 0));
			assertEquals(chosen[i], background(ids[i]));
			assertEquals(R.drawable.qc_bton_plus_, background(R.id.btnCustomMins));
		}
	}

	@Test
	public void customTimeSchedulesAtThePickedTimeAndAPassedOneTomorrow() {
		Calendar soon = Calendar.getInstance();
		soon.add(Calendar.MINUTE, 2);
		Calendar passed = Calendar.getInstance();
		passed.add(Calendar.HOUR_OF_DAY, -1);
		// An hour ago, moved a day on. Only the hour and minute go to the picker, so a time that
		// has already passed today is expected to be scheduled for tomorrow.
		passed.add(Calendar.DAY_OF_MONTH, 1);
		Calendar[] picked = { soon, passed };
		for (int i = 0; i < picked.length; i++) {
			click(R.id.btnCustomMins);
			// The custom button stores 1 as its AlarmDelay marker, not a delay in milliseconds.
			assertEquals(1, prefs.getLong("AlarmDelay", 0));
			assertEquals(R.drawable.qc_bton_plus_selecter, background(R.id.btnCustomMins));

			TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
			picker.updateTime(picked[i].get(Calendar.HOUR_OF_DAY), picked[i].get(Calendar.MINUTE));
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			click(R.id.btnqcallSave);

			// The picker gives no seconds, so the expected time has whole minutes.
			picked[i].set(Calendar.SECOND, 0);
			// Only the milliseconds of the moment of saving are left over.
			assertTrue(Math.abs(picked[i].getTimeInMillis() - alarms.getNextScheduledAlarm().triggerAtTime) < 1000);
			// The second save adds a second entry, so iteration i reads the entry with suffix i.
			assertEquals(new SimpleDateFormat("EEE MMM dd yyyy").format(picked[i].getTime()),
					prefs.getString("FakeCallListDecs" + i, null));
		}
	}

	@Test
	public void resetRestoresDefaultsAndCancelsTheAlarmOnQuickCallAndQuickSms() {
		click(R.id.btn5mins);
		click(R.id.btnqcallSave);
		prefs.edit().putString("androidVersion", "Samsung S5").putString("selectedVoiceName", "Birds")
				.putString("RingToneTitle", "Bells").commit();

		click(R.id.btnqcResetDefault);
		// Reset brings back the 15 s delay, a default style, no voice and the default ringtone
		// title, and removes the scheduled alarm.
		assertEquals(15000, prefs.getLong("AlarmDelay", 0));
		assertEquals(R.drawable.qc_bton_15secs_selecter, background(R.id.btn15Sce));
		assertEquals(R.drawable.qc_bton_5mins, background(R.id.btn5mins));
		assertEquals("Samsung S3", prefs.getString("androidVersion", null));
		assertEquals("No Voice", prefs.getString("selectedVoiceName", null));
		assertEquals("Default Ringtone", prefs.getString("RingToneTitle", null));
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		quick_sms sms = Robolectric.buildActivity(quick_sms.class).setup().get();
		// quick_sms uses the same save and reset ids. Its reset must also leave no pending alarm.
		sms.findViewById(R.id.btnqcallSave).performClick();
		sms.findViewById(R.id.btnqcResetDefault).performClick();
		assertNull(alarms.getNextScheduledAlarm());
	}

	@Test
	public void callStyleIsSavedAndShownOnQuickCall() {
		click(R.id.btnAndroidVersion);
		assertEquals(Android_Version.class.getName(),
				shadowOf(call).getNextStartedActivity().getComponent().getClassName());
		int[] ids = { R.id.imageId_samsungs2, R.id.imageId_samsungs3, R.id.imageId_samsungs5,
				R.id.imageId_Htc };
		String[] styles = { "Samsung S2", "Samsung S3", "Samsung S5", "htc_version_selecter" };
		int[] shown = { R.drawable.samsung_s2_selecter, R.drawable.samsung_s3_selecter,
				R.drawable.samsung_s5_selecter, R.drawable.htc_version_selecter };
		for (int i = 0; i < ids.length; i++) {
			// Pausing before opening the picker and resuming after it mimics returning to
			// quick_call. The resume is what is expected to refresh the style button.
			controller.pause();
			Android_Version version = Robolectric.buildActivity(Android_Version.class).setup().get();
			View picture = version.findViewById(ids[i]);
			// Each picture stores its style string and closes the picker.
			picture.performClick();
			assertTrue(version.isFinishing());
			assertEquals(styles[i], prefs.getString("androidVersion", null));
			controller.resume();
			assertEquals(shown[i], background(R.id.btnAndroidVersion));
		}
	}
}

/*
 * Checks the quick SMS screen. Schedule saves the message to smsContent, sets an
 * SMS_Alarm_Receiver alarm and records a list entry with the message icon. A cancelled custom
 * picker is due at the next midnight. When the alarm fires it writes an inbox row and posts a
 * notification, and it vibrates in every ringer mode but plays a sound only in normal mode.
 */
package com.ixrenia.fake.call.and.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.provider.Settings;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuickSmsTest {

	private Application app;
	private SharedPreferences prefs;
	private ShadowAlarmManager alarms;
	private quick_sms sms;

	@Before
	public void start() {
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("janFakeCall", Context.MODE_PRIVATE);
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		sms = Robolectric.buildActivity(quick_sms.class).setup().get();
	}

	/**
	 * Fills in the message, picks the 1 minute delay and saves.
	 */
	private void schedule(String message) {
		((EditText) sms.findViewById(R.id.etBoxSMS)).setText(message);
		sms.findViewById(R.id.btn1min).performClick();
		sms.findViewById(R.id.btnqcallSave).performClick();
	}

	@Test
	public void scheduleSavesTheTextSetsTheSmsAlarmAndAddsAnEntry() {
		long before = System.currentTimeMillis();
		schedule("Meet at six");

		assertEquals("Meet at six", prefs.getString("smsContent", null));
		ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// The message alarm uses the 60000 ms delay from the 1 minute button.
		assertTrue(alarm.triggerAtTime >= before + 60000);
		assertEquals(SMS_Alarm_Receiver.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertEquals(0, prefs.getInt("FakeCallListCount", -1));
		assertEquals("Private Number", prefs.getString("FakeCallListName0", null));
		assertEquals(R.drawable.msg, prefs.getInt("FakeCallListImg0", 0));
		assertEquals(Scheduled_fakecall_List.class.getName(),
				shadowOf(sms).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void customTimeWithThePickerCancelledIsDueAtMidnightTomorrow() {
		sms.findViewById(R.id.btnCustomMins).performClick();
		// Cancelling leaves the picked time at hour 0 and minute 0, so the schedule lands on the
		// coming midnight, shown as 00:00:00.
		ShadowDialog.getLatestDialog().cancel();
		sms.findViewById(R.id.btnqcallSave).performClick();

		Calendar midnight = Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.add(Calendar.DAY_OF_MONTH, 1);
		assertTrue(Math.abs(midnight.getTimeInMillis() - alarms.peekNextScheduledAlarm().triggerAtTime) < 1000);
		assertEquals("00:00:00", prefs.getString("FakeCallListTime0", null));
	}

	@Test
	public void firedSmsAlarmWritesTheInboxAndPostsANotification() {
		schedule("Meet at six");
		// The caller is stored after scheduling, so the receiver is expected to read it when the
		// alarm fires.
		prefs.edit().putString("name", "Boss").putString("number", "5550100").commit();

		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		ShadowLooper.idleMainLooper();

		// The first recorded insert must target the inbox with the stored number as address and
		// the saved text as body.
		InsertStatement insert = shadowOf(app.getContentResolver()).getInsertStatements().get(0);
		assertEquals("content://sms/inbox", insert.getUri().toString());
		assertEquals("5550100", insert.getContentValues().getAsString("address"));
		assertEquals("Meet at six", insert.getContentValues().getAsString("body"));
		Notification notification = shadowOf((NotificationManager) app
				.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		// The notification with id 0 shows the caller name as title and the message as text.
		assertEquals("Boss", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Meet at six",
				notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void smsAlarmVibratesInEveryRingerModeAndSoundsOnlyInNormalMode() {
		// Lets ShadowMediaPlayer accept the default notification sound as a 1000 ms source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// A nonzero ring volume, so normal mode is expected to be audible.
		audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

		int[] modes = { AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE,
				AudioManager.RINGER_MODE_NORMAL };
		for (int i = 0; i < modes.length; i++) {
			audio.setRingerMode(modes[i]);
			// Cancelling first makes each mode's vibration come from its own broadcast.
			vibrator.cancel();
			app.sendBroadcast(new Intent(app, SMS_Alarm_Receiver.class));
			ShadowLooper.idleMainLooper();
			assertTrue(shadowOf(vibrator).isVibrating());
			assertEquals(500, shadowOf(vibrator).getMilliseconds());
			// Expects a started player only in normal mode, and none in silent or vibrate mode.
			assertEquals(modes[i] == AudioManager.RINGER_MODE_NORMAL, !players.isEmpty()
					&& shadowOf(players.get(players.size() - 1)).getState() == ShadowMediaPlayer.State.STARTED);
		}
	}
}

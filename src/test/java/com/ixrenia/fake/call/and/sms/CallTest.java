/*
 * Checks the fake-call flow end to end: the call alarm picks an incoming screen from the saved
 * style, the ringing screens ring, vibrate and accept or reject, and the in-call screens play the
 * voice, toggle the speaker and run a duration clock. start seeds the shared preferences file with
 * a caller, a ringtone URI and a voice path, and registers media lengths so ShadowMediaPlayer
 * accepts both sources. A create listener collects every MediaPlayer in creation order, and
 * lastPlayer reads the newest one. Some tests wait in real time, because the vibration and the
 * call clock do not start from the main looper alone.
 */
package com.ixrenia.fake.call.and.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallTest {

	/**
	 * Registered below with a 60000 ms length. The in-call test expects the voice player's data
	 * source to be exactly this path.
	 */
	private static final String VOICE = "/sdcard/Music/boss.mp3";
	private static final Uri TONE = Uri.parse("content://media/external/audio/media/7");
	/**
	 * INCOMING and IN_CALL are parallel arrays: accepting on INCOMING[i] must open IN_CALL[i].
	 */
	private static final Class<?>[] INCOMING = { Sam_s2.class, Sam_s3.class, Sam_s5.class, Htc.class };
	private static final Class<?>[] IN_CALL = { Sam_s2_call.class, Sam_s3_call.class, Sam_s5_call.class,
			Htc_call.class };

	private Application app;
	private SharedPreferences prefs;
	/**
	 * Filled by the create listener in start in creation order, so index 0 is the first player a
	 * test's screen made and the last index is the newest.
	 */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void start() {
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("janFakeCall", Context.MODE_PRIVATE);
		prefs.edit().putString("name", "Boss").putString("number", "5550100")
				.putString("RingTonePath", TONE.toString()).putString("selectedVoice", VOICE).commit();
		// MediaInfo(duration ms, preparation delay ms): the ringtone lasts 3000 ms and prepares at
		// once. The ringtone is keyed by its content URI and the voice by its file path, matching
		// how each is stored in the preferences.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, TONE),
				new ShadowMediaPlayer.MediaInfo(3000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VOICE),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	/**
	 * Pops the next queued started intent, or returns null when none is left. Every call consumes
	 * one intent, so a test that does not care about an intent still calls this to skip it.
	 */
	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * Fails with an index error if no player has been created yet.
	 */
	private ShadowMediaPlayer.State lastPlayer() {
		return shadowOf(players.get(players.size() - 1)).getState();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static ActivityController<? extends Activity> open(Class<?> style) {
		return Robolectric.buildActivity(style.asSubclass(Activity.class)).setup();
	}

	/**
	 * Polls at most 200 times with 10 ms gaps, about 2 s. It returns quietly on timeout, so the
	 * vibration assertion that follows is what fails.
	 */
	private static void waitForTheFirstBuzz(ShadowVibrator vibrator) throws InterruptedException {
		for (int wait = 0; wait < 200 && !vibrator.isVibrating(); wait++) {
			Thread.sleep(10);
		}
	}

	/**
	 * Presses back first and then drives pause, stop and destroy, so the screen's back handling
	 * and its teardown both run. The returned activity is still usable for reading its views
	 * afterwards.
	 */
	private static Activity leaveByBack(ActivityController<? extends Activity> screen) {
		screen.get().onBackPressed();
		return screen.pause().stop().destroy().get();
	}

	@Test
	public void firedCallAlarmOpensTheIncomingScreenOfTheSavedStyle() {
		// The style is stored after quick_call is created, so the receiver is expected to read it
		// only when the alarm fires.
		quick_call call = Robolectric.buildActivity(quick_call.class).setup().get();
		prefs.edit().putString("androidVersion", "Samsung S5").commit();
		call.findViewById(R.id.btnqcallSave).performClick();
		// Drops the intent that the save button starts, so the next read returns the one the alarm
		// opened.
		nextStarted();

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Firing delivers the alarm's PendingIntent as a broadcast, and idling the main looper
		// runs the receiver.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		ShadowLooper.idleMainLooper();

		Intent incoming = nextStarted();
		assertEquals(Sam_s5.class.getName(), incoming.getComponent().getClassName());
		// The receiver starts the screen from outside an Activity, and Android needs
		// FLAG_ACTIVITY_NEW_TASK for that.
		assertTrue((incoming.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void alarmReceiverTakesTheFirstMatchingStyleAndNothingForAnUnknownOne() {
		// Rows pair a stored style with the screen expected to open. A value holding two known
		// styles opens the one checked first: the fifth row gives Sam_s5 rather than Htc, and the
		// sixth gives Sam_s2 rather than Sam_s3. An unknown or empty value starts nothing, so null
		// is expected.
		String[] stored = { "Samsung S2", "Samsung S3", "Samsung S5", "htc_version_selecter",
				"Samsung S5 htc_version_selecter", "Samsung S3 Samsung S2", "Nokia", "" };
		Class<?>[] opened = { Sam_s2.class, Sam_s3.class, Sam_s5.class, Htc.class, Sam_s5.class,
				Sam_s2.class, null, null };
		for (int i = 0; i < stored.length; i++) {
			prefs.edit().putString("androidVersion", stored[i]).commit();
			app.sendBroadcast(new Intent(app, AlarmReceiver.class));
			ShadowLooper.idleMainLooper();
			Intent incoming = nextStarted();
			// The stored value is the failure message, so a failing row names itself.
			assertEquals(stored[i], opened[i] == null ? null : opened[i].getName(),
					incoming == null ? null : incoming.getComponent().getClassName());
		}
	}

	@Test
	public void incomingScreensShowTheCallerRingVibrateAndAcceptOpensTheirInCallScreen()
			throws InterruptedException {
		prefs.edit().putBoolean("VibrationMode", true).commit();
		ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
		for (int i = 0; i < INCOMING.length; i++) {
			Activity screen = open(INCOMING[i]).get();
			assertEquals("Boss", text(screen, R.id.txt_caller_name));
			assertEquals("5550100", text(screen, R.id.txt_caller_number));
			// The ringtone must already be playing once setup has finished.
			assertEquals(ShadowMediaPlayer.State.STARTED, lastPlayer());
			waitForTheFirstBuzz(vibrator);
			// Each ringing screen is expected to vibrate in 800 ms pulses when VibrationMode is
			// on.
			assertEquals(800, vibrator.getMilliseconds());

			// button1 is accept. It has to stop the ringtone and the vibration, open the matching
			// in-call screen, and finish the ringing screen.
			screen.findViewById(R.id.button1).performClick();
			assertEquals(ShadowMediaPlayer.State.STOPPED, lastPlayer());
			assertFalse(vibrator.isVibrating());
			assertEquals(IN_CALL[i].getName(), nextStarted().getComponent().getClassName());
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void rejectStopsTheRingingAndClosesWithoutAnswering() {
		Sam_s2 screen = Robolectric.buildActivity(Sam_s2.class).setup().get();

		// button2 is reject. It stops the ringtone, finishes the screen and starts nothing, so
		// nextStarted returns null.
		screen.findViewById(R.id.button2).performClick();

		assertEquals(ShadowMediaPlayer.State.STOPPED, lastPlayer());
		assertNull(nextStarted());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void backOnTheRingingScreensStopsTheRingAndTheVibration() throws InterruptedException {
		prefs.edit().putBoolean("VibrationMode", true).commit();
		ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
		for (Class<?> style : INCOMING) {
			ActivityController<? extends Activity> screen = open(style);
			waitForTheFirstBuzz(vibrator);
			leaveByBack(screen);
			// END means the ringtone player was released, not just stopped.
			assertEquals(style.getName(), ShadowMediaPlayer.State.END, lastPlayer());
		}
		// Waits longer than one 800 ms pulse, so a pulse still repeating after the screen closed
		// would show as vibrating.
		Thread.sleep(1200);
		assertFalse(vibrator.isVibrating());
	}

	@Test
	public void inCallScreenPlaysTheVoiceTogglesTheSpeakerAndStopEnds() {
		Sam_s2_call screen = Robolectric.buildActivity(Sam_s2_call.class).setup().get();
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		assertEquals("Boss", text(screen, R.id.txt_caller_name));
		// players.get(0) is the voice player, since the in-call screen is the only thing this test
		// opens.
		assertEquals(DataSource.toDataSource(VOICE), shadowOf(players.get(0)).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, lastPlayer());
		assertFalse(audio.isSpeakerphoneOn());

		// Each tap flips the speakerphone, so two taps return it to off.
		screen.findViewById(R.id.btnSpeaker).performClick();
		assertTrue(audio.isSpeakerphoneOn());
		screen.findViewById(R.id.btnSpeaker).performClick();
		assertFalse(audio.isSpeakerphoneOn());

		screen.findViewById(R.id.btnStop).performClick();
		assertEquals(ShadowMediaPlayer.State.STOPPED, lastPlayer());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void backDuringTheCallReleasesTheVoiceStopsTheClockAndRestoresNormalAudio()
			throws InterruptedException {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		Activity[] screens = new Activity[IN_CALL.length];
		for (int i = 0; i < IN_CALL.length; i++) {
			ActivityController<? extends Activity> screen = open(IN_CALL[i]);
			// Waits up to about 2 s, idling the looper every 10 ms, until the clock has shown at
			// least one value. This proves the clock was running before back is pressed.
			for (int wait = 0; wait < 200 && text(screen.get(), R.id.txt_caller_duration).isEmpty(); wait++) {
				Thread.sleep(10);
				ShadowLooper.idleMainLooper();
			}
			screens[i] = leaveByBack(screen);
			assertEquals(IN_CALL[i].getName(), ShadowMediaPlayer.State.END, lastPlayer());
			// Leaving the call must put the audio mode back to normal and the speaker off, checked
			// after each screen.
			assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
			assertFalse(audio.isSpeakerphoneOn());
		}
		ShadowLooper.idleMainLooper();
		String[] shown = new String[screens.length];
		for (int i = 0; i < screens.length; i++) {
			shown[i] = text(screens[i], R.id.txt_caller_duration);
		}
		// Sleeps past more than one second tick, then idles. Any clock still posting updates would
		// change the text recorded just before.
		Thread.sleep(1200);
		ShadowLooper.idleMainLooper();
		for (int i = 0; i < screens.length; i++) {
			assertEquals(shown[i], text(screens[i], R.id.txt_caller_duration));
		}
	}

	@Test
	public void durationCountsMinutesAndSecondsAcrossTenSecondsAMinuteAndTenMinutes()
			throws InterruptedException {
		Sam_s5_call screen = Robolectric.buildActivity(Sam_s5_call.class).setup().get();
		// Stops the live timer, then sleeps and idles so that any update it already queued lands
		// now and not in the middle of the counted ticks below.
		screen.stopTask();
		Thread.sleep(50);
		ShadowLooper.idleMainLooper();
		// Resets the counters the timer task reads, so the ticks below start from 00:00.
		screen.nCounter = 0;
		screen.min = 0;

		// Tick counts add up: 9 gives 00:09, one more gives 00:10, 50 more reach 60 s and show
		// 01:00, and 540 more reach 600 s and show 10:00. Each run counts one second, and the idle
		// lets the posted text update reach the view.
		int[] ticks = { 9, 1, 50, 540 };
		String[] shown = { "00:09", "00:10", "01:00", "10:00" };
		for (int i = 0; i < ticks.length; i++) {
			for (int tick = 0; tick < ticks[i]; tick++) {
				screen.mTimerTask.run();
			}
			ShadowLooper.idleMainLooper();
			assertEquals(shown[i], text(screen, R.id.txt_caller_duration));
		}
	}
}

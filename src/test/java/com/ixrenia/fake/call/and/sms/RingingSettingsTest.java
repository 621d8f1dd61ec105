/*
 * Robolectric tests that drive the Select_Ringtone screen and check what it writes to the
 * "janFakeCall" shared preferences and shows on its buttons. Each test starts from a freshly
 * set-up activity. pickRingtone plays out the ringtone picker round trip: it clicks, captures the
 * started intent, pauses, delivers a result and resumes. Audio rows come from a TableProvider
 * registered under the media store authority, and ShadowMediaPlayer is given media info for the
 * sources that get played. The voice test follows the chosen file from VoiceList into the
 * preferences and on to Htc_call, which plays it.
 */
package com.ixrenia.fake.call.and.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RingingSettingsTest {

	/**
	 * Column order of the fake audio table; every row registered below follows it: id, title, file
	 * path.
	 */
	private static final String[] AUDIO_COLUMNS = { "_id", "title", "_data" };

	private ActivityController<Select_Ringtone> controller;
	private Select_Ringtone settings;
	private SharedPreferences prefs;

	@Before
	public void start() {
		// setup() takes the activity through create, start and resume before any test step runs.
		controller = Robolectric.buildActivity(Select_Ringtone.class).setup();
		settings = controller.get();
		// The preferences file the screen is expected to write; tests both seed it and read it
		// directly.
		prefs = settings.getSharedPreferences("janFakeCall", Context.MODE_PRIVATE);
	}

	private String text(int id) {
		return ((Button) settings.findViewById(id)).getText().toString();
	}

	/**
	 * Pausing before receiveResult and resuming after mimics the screen being covered while the
	 * picker is open. The tone is put in the picked-URI extra and may be null, which stands for a
	 * pick that returned no tone.
	 */
	private void pickRingtone(int resultCode, Uri tone) {
		settings.findViewById(R.id.btnRingtone).performClick();
		IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, pick.intent.getAction());
		controller.pause();
		shadowOf(settings).receiveResult(pick.intent, resultCode,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
		controller.resume();
	}

	@Test
	public void pickedRingtoneIsSavedAndShownAndBackCloses() {
		TableProvider.register(MediaStore.AUTHORITY, AUDIO_COLUMNS,
				new Object[] { 1, "Birds", "/sdcard/Ringtones/birds.ogg" });
		Uri tone = Uri.parse("content://media/external/audio/media/1");
		// Registers a 3000 ms duration for the tone's data source, so a media player pointed at
		// this URI finds media info.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(settings, tone),
				new ShadowMediaPlayer.MediaInfo(3000, 0));

		// The URI ends in id 1, which matches the provider row titled "Birds"; the test expects
		// that title to be saved and shown.
		pickRingtone(Activity.RESULT_OK, tone);

		assertEquals("Birds", prefs.getString("RingToneTitle", null));
		assertEquals(tone.toString(), prefs.getString("RingTonePath", null));
		assertEquals("Birds", text(R.id.btnRingtone));
		settings.findViewById(R.id.btnBack).performClick();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void cancelledOrEmptyPickKeepsTheSavedTone() {
		// commit() writes synchronously, so the saved tone is in place before the first pick.
		prefs.edit().putString("RingToneTitle", "Bells").putString("RingTonePath", "content://bells").commit();

		// A cancelled result that carries a URI, followed by an OK result with a null URI; neither
		// may overwrite the saved tone.
		pickRingtone(Activity.RESULT_CANCELED, Uri.parse("content://media/external/audio/media/1"));
		pickRingtone(Activity.RESULT_OK, null);

		assertEquals("Bells", prefs.getString("RingToneTitle", null));
		assertEquals("content://bells", prefs.getString("RingTonePath", null));
		assertEquals("Bells", text(R.id.btnRingtone));
	}

	@Test
	public void vibrationButtonShowsOffUntilSavedAndTurnsVibrationOnAndOff() {
		// Before anything is saved, the background comes from vib_on_selecter. One click stores
		// true and switches to vib_on, and a second click stores false and switches back.
		assertEquals(R.drawable.vib_on_selecter, shadowOf(settings.findViewById(R.id.btnVibrationMode)
				.getBackground()).getCreatedFromResId());

		settings.findViewById(R.id.btnVibrationMode).performClick();
		assertTrue(prefs.getBoolean("VibrationMode", false));
		assertEquals(R.drawable.vib_on, shadowOf(settings.findViewById(R.id.btnVibrationMode)
				.getBackground()).getCreatedFromResId());

		settings.findViewById(R.id.btnVibrationMode).performClick();
		// The default is true, so a missing key would fail here instead of passing.
		assertEquals(false, prefs.getBoolean("VibrationMode", true));
		assertEquals(R.drawable.vib_on_selecter, shadowOf(settings.findViewById(R.id.btnVibrationMode)
				.getBackground()).getCreatedFromResId());
	}

	@Test
	public void pickedVoiceIsShownAndPlayedWhenTheCallIsAnswered() {
		TableProvider.register(MediaStore.AUTHORITY, AUDIO_COLUMNS,
				new Object[] { 1, "Hello", "/sdcard/Music/hello.mp3" },
				new Object[] { 2, "Boss calling", "/sdcard/Music/boss.mp3" });
		// Only boss.mp3 gets media info, because it is the file expected to be played.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/Music/boss.mp3"),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Records every MediaPlayer created from here on, so the one Htc_call creates can be
		// inspected.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

		settings.findViewById(R.id.btnVoice).performClick();
		// The intent the screen started is handed to VoiceList, so the list opens as it would in
		// the app.
		Intent voice = shadowOf(settings).getNextStartedActivity();
		controller.pause();
		VoiceList voices = Robolectric.buildActivity(VoiceList.class, voice).setup().get();
		// Position 1 is the second provider row, "Boss calling". Clicking it should save that file
		// and close the list.
		shadowOf((ListView) voices.findViewById(R.id.listView_voice)).performItemClick(1);
		assertTrue(voices.isFinishing());
		controller.resume();

		assertEquals("Boss calling", text(R.id.btnVoice));
		assertEquals("/sdcard/Music/boss.mp3", prefs.getString("selectedVoice", null));
		Robolectric.buildActivity(Htc_call.class).setup();
		// The last player created is taken to be the one Htc_call started.
		ShadowMediaPlayer played = shadowOf(players.get(players.size() - 1));
		assertEquals(DataSource.toDataSource("/sdcard/Music/boss.mp3"), played.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, played.getState());
	}

	@Test
	public void voiceListIsEmptyWhenThePhoneHasNoAudioFiles() {
		// No provider is registered in this test, so there are no audio rows and the adapter must
		// report zero items.
		VoiceList voices = Robolectric.buildActivity(VoiceList.class).setup().get();
		assertEquals(0, ((ListView) voices.findViewById(R.id.listView_voice)).getAdapter().getCount());
	}
}

/*
 * Lets the user choose the ringtone, the voice and the vibration setting for the fake call,
 * keeping each choice in the shared "janFakeCall" preferences. onCreate and onResume label the
 * buttons from RingToneTitle and selectedVoiceName. The ringtone button opens the system ringtone
 * picker, and onActivityResult saves the title and URI it returns. The vibration button flips
 * VibrationMode, and the voice button opens VoiceList, whose choice is shown when onResume runs
 * again. Banner and interstitial ads are requested when the screen is created.
 */
package com.ixrenia.fake.call.and.sms;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Select_Ringtone extends Activity {

	/**
	 * Opened in onCreate; every read and write of the ringtone, voice and vibration settings on
	 * this screen goes through it.
	 */
	private SharedPreferences sharedPref;
	private SharedPreferences.Editor prefEditor;

	private InterstitialAd interstitialAd; // interstitial ad
	int BackPressed = 0;

	Button btnRingtone, btnVibrationMode, btnVoice, btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ringtone_activity);

		// Add interstitial ad
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources()
				.getString(R.string.interst_adid));
		requestNewInterstitial();

		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest banner_adRequest = new AdRequest.Builder().build();
		// begin loading your ad
		adView.loadAd(banner_adRequest);

		// The file name must match the one quick_call uses so both screens see the same settings.
		sharedPref = getSharedPreferences("janFakeCall", MODE_PRIVATE);
		btnRingtone = (Button) findViewById(R.id.btnRingtone);
		btnVibrationMode = (Button) findViewById(R.id.btnVibrationMode);
		btnVoice = (Button) findViewById(R.id.btnVoice);
		btnBack = (Button) findViewById(R.id.btnBack);

		if (sharedPref.getString("RingToneTitle", "") != null) {
			// Shows the saved ringtone title, or an empty label if no title has been saved yet.
			btnRingtone.setText(sharedPref.getString("RingToneTitle", ""));
			btnRingtone.setBackgroundResource(R.drawable.ringdefault);
		} else {
			btnRingtone.setText(sharedPref.getString("RingToneTitle", ""));
			btnRingtone.setBackgroundResource(R.drawable.default_selecter);
		}

		if (sharedPref.getString("selectedVoiceName", "") != null) {
			btnVoice.setText(sharedPref.getString("selectedVoiceName",
					"Default"));
			btnVoice.setBackgroundResource(R.drawable.no_ring);
		} else {
			btnVoice.setText("Select Voice");
			btnVoice.setBackgroundResource(R.drawable.no_ring_selecter);
		}

		// If VibrationMode has never been saved, the button shows the "off" drawable, as the call
		// screens then do not vibrate.
		if (sharedPref.getBoolean("VibrationMode", false)) {
			btnVibrationMode.setBackgroundResource(R.drawable.vib_on);
		} else {
			btnVibrationMode.setBackgroundResource(R.drawable.vib_on_selecter);
		}

		btnVoice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// VoiceList writes the chosen voice to the shared preferences, and onResume
				// relabels this button when the user comes back.
				startActivity(new Intent(Select_Ringtone.this, VoiceList.class));

			}
		});

		btnBack.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the event unconsumed, so the click listener below still
				// runs and closes the screen.
				btnBack.setBackgroundResource(R.drawable.back_selecter);

				return false;
			}
		});

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnRingtone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The system picker lists only ringtones; passing a null existing URI means no
				// current choice is marked. Request code 5 must match the case in
				// onActivityResult.
				Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
						RingtoneManager.TYPE_RINGTONE);
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,
						"Select Tone");
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
						(Uri) null);
				startActivityForResult(intent, 5);
			}
		});

		btnVibrationMode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Reads the current value and writes its opposite; commit writes synchronously, so
				// the call screens see the new value straight away.
				if (sharedPref.getBoolean("VibrationMode", false)) {
					prefEditor = sharedPref.edit();
					prefEditor.putBoolean("VibrationMode", false);
					prefEditor.commit();
					btnVibrationMode
							.setBackgroundResource(R.drawable.vib_on_selecter);

				} else {
					prefEditor = sharedPref.edit();
					prefEditor.putBoolean("VibrationMode", true);
					prefEditor.commit();
					btnVibrationMode.setBackgroundResource(R.drawable.vib_on);
				}

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();

		// A missing key falls back to "No Voice", and any stored name containing that text also
		// shows the plain "No Voice" label.
		if (sharedPref.getString("selectedVoiceName", "No Voice").contains(
				"No Voice")) {
			btnVoice.setText("No Voice");
		} else {
			btnVoice.setText(sharedPref.getString("selectedVoiceName",
					"No Voice"));
		}

		
		// onActivityResult runs before onResume, so a title just picked in the ringtone picker
		// shows up here.
		if (sharedPref.getString("RingToneTitle", "") != null) {
			btnRingtone.setText(sharedPref.getString("RingToneTitle", ""));
			btnRingtone.setBackgroundResource(R.drawable.ringdefault);
		} else {
			btnRingtone.setText(sharedPref.getString("RingToneTitle", ""));
			btnRingtone.setBackgroundResource(R.drawable.default_selecter);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 5:
			if (resultCode == Activity.RESULT_OK) {
				try {
					// The picker may return a null URI, in which case the earlier choice is kept.
					// Any exception is swallowed, which also leaves the saved settings unchanged.
					Uri uri = data
							.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

					if (uri != null) {
						Ringtone ringtone = RingtoneManager.getRingtone(this,
								uri);
						String title = ringtone.getTitle(this);

						prefEditor = sharedPref.edit();
						prefEditor.putString("RingToneTitle", title);
						// The URI is stored as a string so that another screen can rebuild it and
						// play the same tone.
						prefEditor.putString("RingTonePath", uri.toString());
						prefEditor.commit();

					}

				} catch (Exception ex) {
				}
			}
			break;
		}
	}

	
	/**
	 * Builds a default ad request and starts loading the interstitial into the field set up in
	 * onCreate.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();

		interstitialAd.loadAd(adRequest);
	}

}

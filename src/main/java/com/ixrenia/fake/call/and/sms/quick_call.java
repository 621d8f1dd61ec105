/*
 * Quick-call screen that schedules one fake incoming call through AlarmManager. The delay buttons
 * store AlarmDelay in milliseconds in the shared "janFakeCall" preferences and highlight the
 * chosen button. The custom button stores the marker value 1 and opens a time picker that fills
 * myhour and myminute. The save button sets an RTC_WAKEUP alarm that broadcasts to AlarmReceiver,
 * appends a numbered entry to the scheduled-call list in the preferences and opens
 * Scheduled_fakecall_List. Each onCreate resets the delay and the caller name, the first run also
 * calls sharedPreInitialize, and onResume rereads the values that other screens change.
 */
package com.ixrenia.fake.call.and.sms;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TimePicker;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class quick_call extends Activity implements View.OnClickListener {

	Button btn15Sce, btn30Sec, btn1min, btn5mins, btn10mins, btnCustomMins,
			btnAndroidVersion, btnRingingSettings, btnqcallSave,
			btnqcResetDefault;

	ImageButton btnImgContact;
	
	private InterstitialAd interstitialAd; // interstitial ad

	EditText etName;

	private SharedPreferences sharedPref;
	private SharedPreferences.Editor prefEditor;

	/**
	 * Used only to start the time picker at the current hour and minute.
	 */
	Calendar mcurrentTime;
	/**
	 * Set only by the time picker. Until a time is picked they stay 0, so a custom call uses the
	 * next 00:00.
	 */
	int myhour = 0;
	int myminute = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quick_call_menu);
		
		// Add interstitial ad
				interstitialAd = new InterstitialAd(this);
				interstitialAd.setAdUnitId(getResources()
						.getString(R.string.interst_adid));
				requestNewInterstitial();
		
		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest banner_adRequest = new AdRequest.Builder().build();
		// begin loading your ad
		adView.loadAd(banner_adRequest);

		// Uses the same file as the ringtone and contact screens, so their choices reach this
		// screen and AlarmReceiver.
		sharedPref = getSharedPreferences("janFakeCall", MODE_PRIVATE);

		btnImgContact = (ImageButton) findViewById(R.id.btnImgContact);

		etName = (EditText) findViewById(R.id.et_qcall_name);

		btn15Sce = (Button) findViewById(R.id.btn15Sce);
		btn30Sec = (Button) findViewById(R.id.btn30Sec);
		btn1min = (Button) findViewById(R.id.btn1min);
		btn5mins = (Button) findViewById(R.id.btn5mins);
		btn10mins = (Button) findViewById(R.id.btn10mins);
		btnCustomMins = (Button) findViewById(R.id.btnCustomMins);

		btnAndroidVersion = (Button) findViewById(R.id.btnAndroidVersion);
		btnRingingSettings = (Button) findViewById(R.id.btnRingingSettings);
		btnqcallSave = (Button) findViewById(R.id.btnqcallSave);
		btnqcResetDefault = (Button) findViewById(R.id.btnqcResetDefault);

		btnqcallSave.setText(getResources().getString(R.string.schedule_call));

		// Each getString passes a default equal to the text being tested, so a missing key matches
		// the first test and shows the S3 style. A stored "Samsung S5" fails the first two tests
		// and matches the third. A value that contains none of the four texts leaves the
		// background as it is.
		if (sharedPref.getString("androidVersion", "Samsung S3").contains(
				"Samsung S3")) {
			btnAndroidVersion
					.setBackgroundResource(R.drawable.samsung_s3_selecter);
		} else if (sharedPref.getString("androidVersion", "Samsung S2")
				.contains("Samsung S2")) {
			btnAndroidVersion
					.setBackgroundResource(R.drawable.samsung_s2_selecter);
		} else if (sharedPref.getString("androidVersion", "Samsung S5")
				.contains("Samsung S5")) {
			btnAndroidVersion
					.setBackgroundResource(R.drawable.samsung_s5_selecter);
		} else if (sharedPref.getString("androidVersion",
				"htc_version_selecter").contains("htc_version_selecter")) {
			btnAndroidVersion
					.setBackgroundResource(R.drawable.htc_version_selecter);

		}

		btnImgContact.setOnClickListener(this);
		btn15Sce.setOnClickListener(this);
		btn30Sec.setOnClickListener(this);
		btn1min.setOnClickListener(this);

		btn5mins.setOnClickListener(this);
		btn10mins.setOnClickListener(this);
		btnCustomMins.setOnClickListener(this);
		btnAndroidVersion.setOnClickListener(this);
		btnRingingSettings.setOnClickListener(this);
		btnqcallSave.setOnClickListener(this);
		btnqcResetDefault.setOnClickListener(this);

		/** First Initialization for sharedpref(alarms) **/

		btn15Sce.setBackgroundResource(R.drawable.qc_bton_15secs_selecter);
		btn30Sec.setBackgroundResource(R.drawable.qc_bton_secs);
		btn1min.setBackgroundResource(R.drawable.qc_bton_1mins);
		btn5mins.setBackgroundResource(R.drawable.qc_bton_5mins);
		btn10mins.setBackgroundResource(R.drawable.qc_bton_10mins);
		btnCustomMins.setBackgroundResource(R.drawable.qc_bton_plus_);

		// Every launch restores a 15000 ms delay to match the highlighted 15-second button, so a
		// delay chosen on an earlier visit is not kept.
		prefEditor = sharedPref.edit();
		prefEditor.putLong("AlarmDelay", 15000);
		prefEditor.commit();

		/** First Initialization for sharedpref(Name) **/

		prefEditor = sharedPref.edit();
		// The caller name goes back to the private-contact text and the number is cleared on every
		// launch. apply updates the in-memory values at once, so the getString just below already
		// reads the new name.
		prefEditor.putString("name",
				getResources().getString(R.string.contact_private));
		prefEditor.putString("number", "");
		prefEditor.apply();

		etName.setText(sharedPref.getString("name",
				getResources().getString(R.string.contact_private)));

		// When the application runs for the first time
		if (!sharedPref.getBoolean("firstTimeRun", false)) {
			// The flag is written only after initialization has run, so the reset happens on the
			// first launch and not on later ones.
			sharedPreInitialize();

			prefEditor = sharedPref.edit();
			prefEditor.putBoolean("firstTimeRun", true);
			prefEditor.commit();
		}

	}

	// resets all settings to defaults and cancels the scheduled call
	private void sharedPreInitialize() {
		
		// A silent ringer turns vibration off and vibrate mode turns it on; normal ringer mode
		// leaves the stored VibrationMode as it is.
		AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
    	
    	switch( audio.getRingerMode() ){
  	    case AudioManager.RINGER_MODE_SILENT:
  	        prefEditor = sharedPref.edit();
  			prefEditor.putBoolean("VibrationMode", false);
  			prefEditor.commit();
  	        break;
  	    case AudioManager.RINGER_MODE_VIBRATE:
  	        prefEditor = sharedPref.edit();
  			prefEditor.putBoolean("VibrationMode", true);
  			prefEditor.commit();
  	        break;
  	}

		btn15Sce.setBackgroundResource(R.drawable.qc_bton_15secs_selecter);
		btn30Sec.setBackgroundResource(R.drawable.qc_bton_secs);
		btn1min.setBackgroundResource(R.drawable.qc_bton_1mins);
		btn5mins.setBackgroundResource(R.drawable.qc_bton_5mins);
		btn10mins.setBackgroundResource(R.drawable.qc_bton_10mins);
		btnCustomMins.setBackgroundResource(R.drawable.qc_bton_plus_);

		prefEditor = sharedPref.edit();
		prefEditor.putLong("AlarmDelay", 15000);
		prefEditor.commit();

		prefEditor = sharedPref.edit();
		prefEditor.putString("name",
				getResources().getString(R.string.contact_private));
		prefEditor.putString("number", "");
		prefEditor.apply();

		etName.setText(sharedPref.getString("name",
				getResources().getString(R.string.contact_private)));

		prefEditor = sharedPref.edit();
		prefEditor.putString("RingToneTitle",
				getResources().getString(R.string.ringtone_default));
		// Putting a null string removes the key, so readers of RingTonePath and selectedVoice get
		// their own default values.
		prefEditor.putString("RingTonePath", null);
		prefEditor.putString("selectedVoiceName",
				getResources().getString(R.string.no_voice));
		prefEditor.putString("selectedVoice", null);
		prefEditor.putString("androidVersion", "Samsung S3");
		prefEditor.commit();
		btnAndroidVersion
				.setBackgroundResource(R.drawable.samsung_s3_selecter);

		// Built the same way as in the save branch (same receiver, request code 0), so the cancel
		// matches the scheduled alarm and removes it.
		Intent alarmIntent = new Intent(this, AlarmReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
				alarmIntent, 0);

		AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);

		manager.cancel(pendingIntent);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// ContactList may have changed the name while this screen was hidden, so it is read again
		// here.
		etName.setText(sharedPref.getString("name", ""));

		if (sharedPref.getString("androidVersion", "Samsung S3").contains(
				"Samsung S3")) {
			btnAndroidVersion
					.setBackgroundResource(R.drawable.samsung_s3_selecter);
		} else if (sharedPref.getString("androidVersion", "Samsung S2")
				.contains("Samsung S2")) {
			btnAndroidVersion
					.setBackgroundResource(R.drawable.samsung_s2_selecter);
		} else if (sharedPref.getString("androidVersion", "Samsung S5")
				.contains("Samsung S5")) {
			btnAndroidVersion
					.setBackgroundResource(R.drawable.samsung_s5_selecter);
		} else if (sharedPref.getString("androidVersion",
				"htc_version_selecter").contains("htc_version_selecter")) {
			btnAndroidVersion
					.setBackgroundResource(R.drawable.htc_version_selecter);

		}

	}

	@Override
	public void onClick(View v) {

		// The branches test different view IDs, so only one of them runs for any click.
		if (v.getId() == R.id.btnImgContact) {
			startActivity(new Intent(quick_call.this, ContactList.class));
		}

		if (v.getId() == R.id.btn15Sce) {
			btn15Sce.setBackgroundResource(R.drawable.qc_bton_15secs_selecter);
			btn30Sec.setBackgroundResource(R.drawable.qc_bton_secs);
			btn1min.setBackgroundResource(R.drawable.qc_bton_1mins);
			btn5mins.setBackgroundResource(R.drawable.qc_bton_5mins);
			btn10mins.setBackgroundResource(R.drawable.qc_bton_10mins);
			btnCustomMins.setBackgroundResource(R.drawable.qc_bton_plus_);

			// The delays are in milliseconds: 15000 is 15 s, 30000 is 30 s, 60000 is 1 min, 300000
			// is 5 min and 600000 is 10 min.
			prefEditor = sharedPref.edit();
			prefEditor.putLong("AlarmDelay", 15000);
			prefEditor.commit();
		}
		if (v.getId() == R.id.btn30Sec) {
			btn15Sce.setBackgroundResource(R.drawable.qc_bton_15secs);
			btn30Sec.setBackgroundResource(R.drawable.qc_bton_secs_selecter);
			btn1min.setBackgroundResource(R.drawable.qc_bton_1mins);
			btn5mins.setBackgroundResource(R.drawable.qc_bton_5mins);
			btn10mins.setBackgroundResource(R.drawable.qc_bton_10mins);
			btnCustomMins.setBackgroundResource(R.drawable.qc_bton_plus_);

			prefEditor = sharedPref.edit();
			prefEditor.putLong("AlarmDelay", 30000);
			prefEditor.commit();
		}
		if (v.getId() == R.id.btn1min) {
			btn15Sce.setBackgroundResource(R.drawable.qc_bton_15secs);
			btn30Sec.setBackgroundResource(R.drawable.qc_bton_secs);
			btn1min.setBackgroundResource(R.drawable.qc_bton_1mins_selecter);
			btn5mins.setBackgroundResource(R.drawable.qc_bton_5mins);
			btn10mins.setBackgroundResource(R.drawable.qc_bton_10mins);
			btnCustomMins.setBackgroundResource(R.drawable.qc_bton_plus_);

			prefEditor = sharedPref.edit();
			prefEditor.putLong("AlarmDelay", 60000);
			prefEditor.commit();
		}
		if (v.getId() == R.id.btn5mins) {
			btn15Sce.setBackgroundResource(R.drawable.qc_bton_15secs);
			btn30Sec.setBackgroundResource(R.drawable.qc_bton_secs);
			btn1min.setBackgroundResource(R.drawable.qc_bton_1mins);
			btn5mins.setBackgroundResource(R.drawable.qc_bton_5mins_selecter);
			btn10mins.setBackgroundResource(R.drawable.qc_bton_10mins);
			btnCustomMins.setBackgroundResource(R.drawable.qc_bton_plus_);

			prefEditor = sharedPref.edit();
			prefEditor.putLong("AlarmDelay", 300000);
			prefEditor.commit();
		}
		if (v.getId() == R.id.btn10mins) {
			btn15Sce.setBackgroundResource(R.drawable.qc_bton_15secs);
			btn30Sec.setBackgroundResource(R.drawable.qc_bton_secs);
			btn1min.setBackgroundResource(R.drawable.qc_bton_1mins);
			btn5mins.setBackgroundResource(R.drawable.qc_bton_5mins);
			btn10mins.setBackgroundResource(R.drawable.qc_bton_10mins_selecter);
			btnCustomMins.setBackgroundResource(R.drawable.qc_bton_plus_);

			prefEditor = sharedPref.edit();
			prefEditor.putLong("AlarmDelay", 600000);
			prefEditor.commit();
		}
		if (v.getId() == R.id.btnCustomMins) {
			btn15Sce.setBackgroundResource(R.drawable.qc_bton_15secs);
			btn30Sec.setBackgroundResource(R.drawable.qc_bton_secs);
			btn1min.setBackgroundResource(R.drawable.qc_bton_1mins);
			btn5mins.setBackgroundResource(R.drawable.qc_bton_5mins);
			btn10mins.setBackgroundResource(R.drawable.qc_bton_10mins);
			btnCustomMins.setBackgroundResource(R.drawable.qc_bton_plus_selecter);

			// a delay of 1 marks a custom time picked below
			prefEditor = sharedPref.edit();
			prefEditor.putLong("AlarmDelay", 1);
			prefEditor.commit();

			mcurrentTime = Calendar.getInstance();
			// The picker opens at the current time in 24-hour mode. The chosen values are only
			// stored here, and no alarm is set until the save button is pressed.
			int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
			int minute = mcurrentTime.get(Calendar.MINUTE);
			TimePickerDialog mTimePicker = new TimePickerDialog(
					quick_call.this, new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker timePicker,
								int selectedHour, int selectedMinute) {

							myhour = selectedHour;
							myminute = selectedMinute;

						}
					}, hour, minute, true);// Yes 24 hour time
			mTimePicker.setTitle("Select Time");
			mTimePicker.show();

		}

		if (v.getId() == R.id.btnAndroidVersion) {
			startActivity(new Intent(quick_call.this, Android_Version.class));
		}

		if (v.getId() == R.id.btnRingingSettings) {
			startActivity(new Intent(quick_call.this, Select_Ringtone.class));
		}

		if (v.getId() == R.id.btnqcallSave) {

			Long dateInMillis = null;

			// Request code 0 and the same receiver give the same PendingIntent on every save, so
			// AlarmManager.set replaces any earlier alarm and only one call stays pending, even as
			// the list grows.
			Intent alarmIntent = new Intent(this, AlarmReceiver.class);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
					alarmIntent, 0);

			AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);

			// With a fixed delay the alarm fires at the current time plus the delay; for example,
			// 30000 saved at 12:00:00 fires at 12:00:30.
			if (sharedPref.getLong("AlarmDelay", 0) != 1) {
				manager.set(AlarmManager.RTC_WAKEUP,
						System.currentTimeMillis()
								+ sharedPref.getLong("AlarmDelay", 0),
						pendingIntent);

				dateInMillis = System.currentTimeMillis()
						+ sharedPref.getLong("AlarmDelay", 0);
			}

			if (sharedPref.getLong("AlarmDelay", 0) == 1) {

				// The date is today with the picked hour and minute, at second 0. If that time has
				// already passed, the call is due at that time tomorrow.
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(System.currentTimeMillis());
				calendar.set(Calendar.HOUR_OF_DAY, myhour);
				calendar.set(Calendar.MINUTE, myminute);
				calendar.set(Calendar.SECOND, 0);
				// Example: saving at 18:30 with 07:15 picked gives 07:15:00 today, which has
				// already passed, so the alarm moves to 07:15:00 the next day.
				if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
					calendar.add(Calendar.DAY_OF_MONTH, 1);
				}

				manager.set(AlarmManager.RTC_WAKEUP,
						calendar.getTimeInMillis(), pendingIntent);

				dateInMillis = calendar.getTimeInMillis();
			}

			SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM dd yyyy");
			// dateInMillis is set here because AlarmDelay is either 1 or not 1, so exactly one of
			// the two branches above ran.
			String dateString = dateFormat.format(new Date(dateInMillis));

			SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
			String timeString = timeFormat.format(new Date(dateInMillis));
			
			// The count defaults to -1, so the first saved call gets index 0 and its fields are
			// stored under keys such as FakeCallListName0 and FakeCallListTime0.
			int increaseCount = sharedPref.getInt("FakeCallListCount", -1) + 1;
			String callerName = sharedPref.getString("name", "");

			prefEditor = sharedPref.edit();
			prefEditor.putInt("FakeCallListCount", increaseCount);
			prefEditor.putString("FakeCallListName" + increaseCount, callerName);
			prefEditor.putString("FakeCallListDecs" + increaseCount, dateString);
			prefEditor.putString("FakeCallListTime" + increaseCount, timeString);
			// Stores the icon's resource ID so that the list screen can draw it for this entry.
			prefEditor.putInt("FakeCallListImg" + increaseCount, R.drawable.cal);
			prefEditor.commit();

			startActivity(new Intent(quick_call.this, Scheduled_fakecall_List.class));
			
		}

		/** Reset Button **/

		if (v.getId() == R.id.btnqcResetDefault) {
			// Restores every default and cancels the pending alarm, while the saved list entries
			// stay as they are.
			sharedPreInitialize();
		}
	}

	
	
	/**
	 * Builds a default ad request and starts loading the interstitial that onCreate created.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();

		interstitialAd.loadAd(adRequest);
	}
}

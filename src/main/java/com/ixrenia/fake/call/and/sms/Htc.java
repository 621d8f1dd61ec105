/*
 * Shows the Htc-style incoming-call screen with the saved caller name and number. It plays the
 * saved ringtone, or the system default when none is set, and can pulse the vibrator on a timer.
 * Accept stops the alerts and opens Htc_call; reject just stops them and closes. onDestroy
 * releases the player and stops the vibration for any other way out.
 */
package com.ixrenia.fake.call.and.sms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class Htc extends Activity {
	private SharedPreferences sharedPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		sharedPref = getSharedPreferences("janFakeCall", Context.MODE_PRIVATE);
		setContentView(R.layout.htc);
		
		Button btnAccept = (Button)findViewById(R.id.button1);
		Button btnReject = (Button)findViewById(R.id.button2);
		
		txt_caller_name = (TextView)findViewById(R.id.txt_caller_name);
		txt_caller_number = (TextView)findViewById(R.id.txt_caller_number);
		
		txt_caller_name.setText(sharedPref.getString("name",""));
		txt_caller_number.setText(sharedPref.getString("number", ""));
		
		// An empty saved path falls back to the device's default ringtone.
		if (sharedPref.getString("RingTonePath", "").length() != 0)
			player = MediaPlayer.create(Htc.this,
					Uri.parse(sharedPref.getString("RingTonePath", "")));
		else
			player = MediaPlayer.create(Htc.this,
					RingtoneManager.getActualDefaultRingtoneUri(Htc.this,
							RingtoneManager.TYPE_RINGTONE));
		// MediaPlayer.create returns null when the source cannot be prepared, so the screen stays
		// silent rather than failing.
		if (player != null) {
			player.start();
		}
		if (sharedPref.getBoolean("VibrationMode", false)) {
			vb = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			t = new Timer();
			// Vibration starts at once and repeats every 1000 ms, buzzing for 800 ms each time,
			// which leaves a 200 ms gap.
			t.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					vb.vibrate(800);
				}

			}, 0, 1000);
		}
		
		btnAccept.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (player != null && player.isPlaying()) player.stop();
				// The flag is read again here. vb and t exist only if vibration was on when
				// onCreate ran.
				if (sharedPref.getBoolean("VibrationMode", false)) {
					vb.cancel();
					t.cancel();
				}
				startActivity(new Intent(Htc.this,Htc_call.class));
				finish();
			}

			
		});
		  
		btnReject.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (player != null && player.isPlaying()) player.stop();
				if (sharedPref.getBoolean("VibrationMode", false)) {
					vb.cancel();
					t.cancel();
				}
				finish();
			}
		});
		
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Back leaves without the buttons, so the ringing and the vibration also end here.
		if (player != null) {
			player.release();
		}
		// t is set only together with vb, so a non-null t means both can be cancelled.
		if (t != null) {
			vb.cancel();
			t.cancel();
		}
	}
	TextView txt_caller_name;
	TextView txt_caller_number;
	Vibrator vb;
	MediaPlayer player;
	Timer t;
	Timer blink ;
}

/*
 * Shows the Htc-style in-progress call screen. It plays the voice file saved under "selectedVoice"
 * and counts the call time in mm:ss. A Timer thread ticks once a second and posts each update to
 * handler, so the TextView changes on the UI thread. Audio mode switches to in-call while the
 * screen is used, and onDestroy cancels the timer, releases the player and restores normal audio.
 */
package com.ixrenia.fake.call.and.sms;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class Htc_call extends Activity {
	/**
	 * The player is created with the activity, and playSong resets it before use.
	 */
	private MediaPlayer mMediaPlayer = new MediaPlayer();
	int nCounter = 0;
	TimerTask mTimerTask;
	int min = 0;
	int sec = 0;
	TextView txt_caller_duration;
	TextView txt_caller_name;
	TextView txt_caller_number;
	Calendar c;
	int  seconds, minute, hour; 
	Runnable mStatusChecker;
	/**
	 * The handler is created on the UI thread with the activity, so runnables posted from the
	 * timer thread run where views may be touched.
	 */
	Handler handler = new Handler();
	Timer t = new Timer(); 
	private SharedPreferences sharedPref;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		sharedPref = getSharedPreferences("janFakeCall", Context.MODE_PRIVATE);
		setContentView(R.layout.htc_calling);

		btnStop = (Button)findViewById(R.id.btnStop);
		txt_caller_name = (TextView)findViewById(R.id.txt_caller_name);
		txt_caller_number = (TextView)findViewById(R.id.txt_caller_number);
		txt_caller_duration = (TextView)findViewById(R.id.txt_caller_duration);

		txt_caller_name.setText(sharedPref.getString("name",""));
		txt_caller_number.setText(sharedPref.getString("number", ""));
		
		
		// An empty or unreadable path makes playSong throw. The catches below swallow this, so the
		// timer still runs with no voice.
		String path= sharedPref.getString("selectedVoice","");
		try {
			playSong(path);
		} catch (IllegalArgumentException e) {
			e.printStackTrace(); 
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		btnStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMediaPlayer.stop();
				 finish();
			} 
		});
		doTimerTask();
	}

	private Button btnStop;

	public void doTimerTask()	{
		// nCounter counts seconds within the current minute and is what gets displayed. sec keeps
		// counting but is only incremented here.
		nCounter = 0;
		min =  0;
		sec =  0;
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						nCounter ++;
						sec++;
						// When nCounter reaches 60, it rolls into min and restarts at 0.
						if (nCounter == 60) {
							min++;
							nCounter= 0;
						}
						// Each part is zero-padded below 10. For example, min 2 and nCounter 5
						// give "02:05", while min 12 and nCounter 34 give "12:34".
						txt_caller_duration.setText("0"+min+":0"+nCounter);
						if (nCounter >= 10) {
							if (min >= 10) {
								txt_caller_duration.setText(min+":"+nCounter);
							}else{
								txt_caller_duration.setText("0"+min+":"+nCounter);
							}
						}else{
							if (min >= 10) {
								txt_caller_duration.setText(min+":0"+nCounter);
							}else{
								txt_caller_duration.setText("0"+min+":0"+nCounter);
							}
						}
					}
				});
			}
		};
		// With no initial delay, the first tick fires at once, so the display begins at 00:01.
		t.schedule(mTimerTask, 0, 1000);
	} 

	public void stopTask(){
		if (mTimerTask != null) {
			mTimerTask.cancel();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		// Leaving the screen without destroying it keeps call mode and turns the speaker on.
		audioManager.setMode(AudioManager.MODE_IN_CALL);
		audioManager.setSpeakerphoneOn(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The call is over: the clock and the voice stop, and the audio goes back to normal.
		t.cancel();
		mMediaPlayer.release();
		AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		audioManager.setMode(AudioManager.MODE_NORMAL);
		audioManager.setSpeakerphoneOn(false);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		audioManager.setMode(AudioManager.MODE_IN_CALL);
		audioManager.setSpeakerphoneOn(true);
	}


	private void playSong(String path) throws IllegalArgumentException, SecurityException, IllegalStateException, IOException{

			// reset returns the player to its idle state, which setDataSource requires.
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(path);
			// prepare is synchronous, so start can follow at once; a bad source throws here.
			mMediaPlayer.prepare();
			if (mMediaPlayer != null) {
				mMediaPlayer.start();
			}
			AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			// Call mode with the speakerphone off is set only after playback starts, and it stays
			// until onStop or onDestroy changes it.
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			audioManager.setSpeakerphoneOn(false);
	}
}

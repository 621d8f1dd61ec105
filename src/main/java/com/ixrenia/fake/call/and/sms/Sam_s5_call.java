/*
 * Plays the answered part of a fake call. It shows the stored caller name and number and plays the
 * voice file named by "selectedVoice" through the call audio path. It also counts up an mm:ss
 * duration once a second. A Timer thread posts each tick to the main-thread Handler, so the
 * TextView is only changed on the UI thread. The speaker button switches between earpiece and
 * loudspeaker while staying in MODE_IN_CALL, with SpeakerONOFF tracking the current state.
 * onDestroy cancels the timer, releases the player and puts the audio mode back to normal.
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

public class Sam_s5_call extends Activity {
    private SharedPreferences sharedPref;
    TextView txt_caller_name, txt_caller_number;
    TextView txt_caller_duration;
    /**
     * Created when the object is built, so the Stop button and onDestroy have a player to call
     * even if playSong fails before starting playback.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    private Button btnStop, btnSpeaker;
    Runnable mStatusChecker;
    private Boolean SpeakerONOFF = false;
    /**
     * nCounter holds the seconds within the current minute (0–59) and min the whole minutes. sec
     * counts every tick without wrapping, and hour is never set here.
     */
    int nCounter = 0, min = 0, sec = 0, hour;
    Calendar c;
    Handler handler = new Handler();
    /**
     * A single Timer carries the duration task; cancelling it in onDestroy ends the ticks for
     * good.
     */
    Timer t = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sam_s5_calling);
        sharedPref = getSharedPreferences("janFakeCall", MODE_PRIVATE);

        btnStop = (Button) findViewById(R.id.btnStop);
        btnSpeaker = (Button) findViewById(R.id.btnSpeaker);
        txt_caller_name = (TextView) findViewById(R.id.txt_caller_name);
        txt_caller_number = (TextView) findViewById(R.id.txt_caller_number);
        txt_caller_duration = (TextView) findViewById(R.id.txt_caller_duration);
        txt_caller_name.setText(sharedPref.getString("name", ""));
        txt_caller_number.setText(sharedPref.getString("number", ""));
        // Any failure to load or start the voice is only logged; the screen stays up and the clock
        // still runs, just without sound.
        String path = sharedPref.getString("selectedVoice", "");
        if (path != null) {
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
        }
        btnStop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mMediaPlayer.stop();
                finish();
            }
        });

        // Called after the Stop listener is set; it resets the counters before scheduling, so the
        // display always starts from zero.
        doTimerTask();

        btnSpeaker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The first tap turns the speaker on and later taps alternate. Each branch sets
                // MODE_IN_CALL again so that routing applies in call mode.
                if (!SpeakerONOFF) {
                    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                    audioManager.setSpeakerphoneOn(true);
                    SpeakerONOFF = true;
                } else {
                    if (SpeakerONOFF) {
                        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        audioManager.setMode(AudioManager.MODE_IN_CALL);
                        audioManager.setSpeakerphoneOn(false);
                        SpeakerONOFF = false;
                    }
                }
            }
        });

    }

    TimerTask mTimerTask;

    public void doTimerTask() {
        nCounter = 0;
        min = 0;
        sec = 0;
        mTimerTask = new TimerTask() {
            public void run() {
                // The Timer thread cannot touch views, so each tick is handed to the Handler
                // created on the main thread.
                handler.post(new Runnable() {
                    public void run() {

                        nCounter++;
                        sec++;
                        // On the 60th second the minute goes up and the seconds restart. For
                        // example, after 59 the next tick shows "01:00".
                        if (nCounter == 60) {
                            min++;
                            nCounter = 0;
                        }

                        txt_caller_duration.setText("0" + min + ":0" + nCounter);
                        // Each field below 10 gets a leading zero. For example, min 3 and nCounter
                        // 7 give "03:07", and min 12 and nCounter 45 give "12:45". Minutes never
                        // roll into hours, so after 99 the display reads like "100:05".
                        if (nCounter >= 10) {
                            if(min >= 10) {
                                txt_caller_duration.setText(min + ":" + nCounter);
                            } else {
                                txt_caller_duration.setText("0" + min + ":" + nCounter);
                            }
                        } else {
                            if(min >= 10) {
                                txt_caller_duration.setText(min + ":0" + nCounter);
                            } else {
                                txt_caller_duration.setText("0" + min + ":0" + nCounter);
                            }
                        }

                    }
                });
            }
        };

        // Delay 0 means the first tick runs at once, so the display shows "00:01" immediately and
        // then advances every 1000 ms.
        t.schedule(mTimerTask, 0, 1000);

    }

    /**
     * Cancels only the task; the Timer thread itself is stopped by t.cancel() in onDestroy.
     */
    public void stopTask() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen puts the audio back in call mode with the speaker on, the same as
        // onBackPressed; the flag follows, so the next tap turns it off.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        audioManager.setSpeakerphoneOn(true);
        SpeakerONOFF = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The call is over: the clock and the voice stop, and the audio goes back to normal.
        t.cancel();
        mMediaPlayer.release();
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(false);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the audio is left in call mode with the speaker on.
        super.onBackPressed();
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        audioManager.setSpeakerphoneOn(true);
    }

    /**
     * reset clears any earlier source, so setDataSource is legal on a reused player. prepare loads
     * the file synchronously and throws IOException if the path cannot be read.
     */
    private void playSong(String path) throws IllegalArgumentException,
            SecurityException, IllegalStateException, IOException {
        mMediaPlayer.reset();
        mMediaPlayer.setDataSource(path);
        mMediaPlayer.prepare();
        if (mMediaPlayer != null) {

            mMediaPlayer.start();
        }

        // MODE_IN_CALL with the speaker off sends the playback to the earpiece, the way a real
        // call sounds.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_CALL);

        audioManager.setSpeakerphoneOn(false);

    }

}

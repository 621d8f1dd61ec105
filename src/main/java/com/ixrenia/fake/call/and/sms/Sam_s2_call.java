/*
 * Shows the in-call screen after a fake call is accepted. It displays the stored caller name and
 * number, plays the recorded voice from "selectedVoice" through one MediaPlayer, and counts the
 * call time as mm:ss. A Timer thread ticks once a second and posts each update to a Handler, so
 * the counters and the TextView change on the UI thread. The Speaker button flips SpeakerONOFF and
 * the speakerphone together in call mode. onStop and onBackPressed turn the speaker on, and
 * onDestroy, which runs last, stops the timer, releases the player and restores normal audio mode.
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

public class Sam_s2_call extends Activity {

    TextView txt_caller_name, txt_caller_number, txt_caller_duration;
    private SharedPreferences sharedPref;
    private Button btnStop;
    private Button btnSpeaker;
    /**
     * Created here so playSong can reset and reuse one player; the Stop button stops it and
     * onDestroy releases it.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();

    /**
     * Tracks the speakerphone state this screen set. It starts false to match playSong leaving the
     * speaker off, and each Speaker tap flips both the flag and the speaker.
     */
    private Boolean SpeakerONOFF = false;

    Calendar c;

    TimerTask mTimerTask;

    int hour;
    int minute;
    int seconds;

    int nCounter = 0;
    int min = 0;
    int sec = 0;
    /**
     * Created while the activity is built on the main thread, so runnables posted to it run there
     * and may touch the views.
     */
    final Handler handler = new Handler();

    Runnable mStatusChecker;
    /**
     * One Timer serves the whole life of the screen; once onDestroy cancels it, no new task can be
     * scheduled on it.
     */
    Timer t = new Timer();

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        sharedPref = getSharedPreferences("janFakeCall", Context.MODE_PRIVATE);
        setContentView(R.layout.sam_s2_calling);

        btnStop = (Button) this.findViewById(R.id.btnStop);
        btnSpeaker = (Button) this.findViewById(R.id.btnSpeaker);
        txt_caller_name = (TextView) findViewById(R.id.txt_caller_name);
        txt_caller_number = (TextView) findViewById(R.id.txt_caller_number);
        txt_caller_duration = (TextView) findViewById(R.id.txt_caller_duration);
        txt_caller_name.setText(sharedPref.getString("name", ""));
        txt_caller_number.setText(sharedPref.getString("number", ""));

        String path = sharedPref.getString("selectedVoice", "");

        // Each of the four exceptions from playSong is only printed, so a missing or unreadable
        // voice file still leaves the screen up with the timer running.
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
                // stop only ends playback; the player is released later, in onDestroy after
                // finish.
                mMediaPlayer.stop();
                finish();
            }
        });

        // Started after the Stop listener is set; onDestroy cancels the timer.
        doTimerTask();

        btnSpeaker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Both branches set MODE_IN_CALL before switching the speakerphone, so a tap
                // behaves the same after onStop has changed the route.
                if (SpeakerONOFF == false) {

                    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                    audioManager.setSpeakerphoneOn(true);
                    SpeakerONOFF = true;
                } else if (SpeakerONOFF == true) {

                    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                    audioManager.setSpeakerphoneOn(false);
                    SpeakerONOFF = false;
                }
            }
        });
    }

    public void doTimerTask() {
        // The counters are reset so each schedule starts from zero. nCounter holds the seconds
        // within the current minute and min holds whole minutes.
        nCounter = 0;
        min = 0;
        sec = 0;
        mTimerTask = new TimerTask() {

            @Override
            public void run() {

                // The Timer runs on a background thread, so the update is posted to the Handler
                // instead of touching the TextView here.
                handler.post(new Runnable() {
                    public void run() {
                        nCounter++;
                        sec++;

                        // Seconds wrap at 60: the 60th tick gives min 1 and nCounter 0, shown as
                        // "01:00".
                        if (nCounter == 60) {
                            min++;
                            nCounter = 0;
                        }

                        txt_caller_duration.setText("0" + min + ":0" + nCounter);

                        // Each field gets a leading zero only below 10. For example, min 3 and
                        // nCounter 7 give "03:07", and min 12 and nCounter 45 give "12:45".
                        // Minutes of 100 or more print all their digits.
                        if (nCounter >= 10) {
                            if (min >= 10) {
                                txt_caller_duration.setText(min + ":" + nCounter);
                            } else {
                                txt_caller_duration.setText("0" + min + ":" + nCounter);
                            }
                        } else {
                            if (min >= 10) {
                                txt_caller_duration.setText(min + ":0" + nCounter);
                            } else {
                                txt_caller_duration.setText("0" + min + ":0" + nCounter);
                            }
                        }
                    }
                });
            }

        };
        // Delay 0 makes the first tick run at once, so the display shows "00:01" as soon as the
        // screen opens.
        t.schedule(mTimerTask, 0, 1000);
    }

    /**
     * Cancels only the current task and keeps t alive, so doTimerTask could schedule a fresh count
     * on the same Timer.
     */
    public void stopTask() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen turns the speakerphone back on, the same as onBackPressed; the flag
        // follows, so the next tap turns it off.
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
        // Runs after onStop and onBackPressed, so it undoes the speaker-on they set and takes the
        // device out of call mode.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(false);
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity, then the speaker is turned on. onStop repeats this before
        // onDestroy resets the audio.
        super.onBackPressed();
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        audioManager.setSpeakerphoneOn(true);
    }

    private void playSong(String path) throws IllegalArgumentException,
            SecurityException, IllegalStateException, IOException {

        // reset returns the player to its idle state, the only state in which setDataSource is
        // allowed, so the shared player can be reused.
        mMediaPlayer.reset();
        mMediaPlayer.setDataSource(path);
        // prepare runs synchronously and throws IOException when the file cannot be read; onCreate
        // catches it.
        mMediaPlayer.prepare();

        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }

        // Call mode with the speakerphone off matches SpeakerONOFF's starting value of false.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        audioManager.setSpeakerphoneOn(false);
    }

}

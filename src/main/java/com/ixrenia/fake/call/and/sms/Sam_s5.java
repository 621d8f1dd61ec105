/*
 * Shows a full-screen incoming call and rings until the user answers or dismisses it. It reads the
 * caller name, number, ringtone path and vibration flag from the "janFakeCall" preferences. It
 * starts the ringtone and, if the flag is set, a repeating vibration, and it loops a four-frame
 * blinking image. Accept stops the ringing, opens Sam_s5_call and finishes; Reject only stops the
 * ringing and finishes. onDestroy releases the player and stops the vibration, so every way out
 * ends the ringing.
 */
package com.ixrenia.fake.call.and.sms;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class Sam_s5 extends Activity {
    private SharedPreferences sharedPref;
    LinearLayout glowGreenlayout, glowRedlayout;
    TextView txt_caller_name, txt_caller_number;
    Animation zoomout;
    MediaPlayer player;
    Vibrator vb;
    Timer t;
    Timer blink;
    ImageView txt_s5incoming_blink;
    int blinkloop = 0;
    /**
     * The same four drawables that onCreate adds as animation frames, in the same order; onCreate
     * refers to the resources directly rather than through this array.
     */
    int image[] = {
            R.drawable.s5_blink_1,
            R.drawable.s5_blink_2,
            R.drawable.s5_blink_3,
            R.drawable.s5_blink_4
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.sam_s5);

        sharedPref = getSharedPreferences("janFakeCall", MODE_PRIVATE);

        txt_s5incoming_blink = (ImageView) findViewById(R.id.txt_s5incoming_blink);

        Button btnAccept = (Button) findViewById(R.id.button1);
        Button btnReject = (Button) findViewById(R.id.button2);
        txt_caller_name = (TextView) findViewById(R.id.txt_caller_name);
        txt_caller_number = (TextView) findViewById(R.id.txt_caller_number);

        txt_caller_name.setText(sharedPref.getString("name", ""));
        txt_caller_number.setText(sharedPref.getString("number", ""));

        glowGreenlayout = (LinearLayout)findViewById(R.id.glow_btn_green);
        glowRedlayout = (LinearLayout)findViewById(R.id.glow_btn_red);

        zoomout = AnimationUtils.loadAnimation(this, R.drawable.zoomout);

        // An empty path is what getString returns when no ringtone was saved, and then the system
        // default ringtone is used. MediaPlayer.create returns null when the source cannot be
        // opened, which is why start is guarded below.
        if (sharedPref.getString("RingTonePath", "").length() != 0)
            player = MediaPlayer.create(this, Uri.parse(sharedPref.getString("RingTonePath", "")));
        else
            player = MediaPlayer.create(this, RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE));
        if (player != null) {
            player.start();
        }

        // The vibrator and timer are only created when "VibrationMode" is true; the click handlers
        // re-read the same flag before cancelling them, and onDestroy checks t.
        if (sharedPref.getBoolean("VibrationMode", false)) {
            vb = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            t = new Timer();
            // The first vibration fires at once and then once every 1000 ms; each one lasts 800
            // ms, so the pattern is 800 ms on and 200 ms off. It runs on the Timer's own thread,
            // not the UI thread.
            t.scheduleAtFixedRate(
                    new TimerTask() {
                        @Override
                        public void run() {
                            vb.vibrate(800);
                        }
                    },
                    0,
                    1000);
        }

        btnAccept.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                glowGreenlayout.setAnimation(zoomout);
                // player is null if create failed; the empty catch absorbs the resulting exception
                // so the button still moves on to the next steps.
                try {
                    player.stop();
                } catch (Exception e) {
                }
                if (sharedPref.getBoolean("VibrationMode", false)) {
                    vb.cancel();
                    t.cancel();
                }
                // Finishing after starting the in-call screen removes the ringing screen from the
                // back stack, so Back from the call does not return here.
                startActivity(new Intent(Sam_s5.this, Sam_s5_call.class));
                finish();
            }
        });

        btnReject.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reject does the same teardown as Accept but opens nothing, so the fake call
                // simply ends.
                glowRedlayout.setAnimation(zoomout);
                try {
                    player.stop();
                } catch (Exception e) {
                }
                if (sharedPref.getBoolean("VibrationMode", false)) {
                    vb.cancel();
                    t.cancel();
                }
                finish();
            }
        });

        // Four frames of 500 ms each give a 2-second cycle; setOneShot(false) makes it repeat
        // until the activity goes away.
        AnimationDrawable animation = new AnimationDrawable();
        animation.addFrame(getResources().getDrawable(R.drawable.s5_blink_1), 500);
        animation.addFrame(getResources().getDrawable(R.drawable.s5_blink_2), 500);
        animation.addFrame(getResources().getDrawable(R.drawable.s5_blink_3), 500);
        animation.addFrame(getResources().getDrawable(R.drawable.s5_blink_4), 500);
        animation.setOneShot(false);
        ImageView imageAnim = (ImageView)findViewById(R.id.txt_s5incoming_blink);
        imageAnim.setBackgroundDrawable(animation);
        animation.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Back leaves without the buttons, so the ringing and the vibration also end here.
        if (player != null) {
            player.release();
        }
        if (t != null) {
            vb.cancel();
            t.cancel();
        }
    }

}

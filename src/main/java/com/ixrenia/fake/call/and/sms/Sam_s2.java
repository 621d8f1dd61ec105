/*
 * Shows a simulated incoming-call screen. It reads the caller name, number, ringtone path and
 * vibration setting from the "janFakeCall" preferences, then rings, optionally vibrates, and loops
 * a blinking image. Accept stops the ringing and vibration, opens Sam_s2_call and finishes; Reject
 * only stops them and finishes. The player and the vibration timer are fields shared by onCreate,
 * both click listeners and onDestroy, and onDestroy releases them on any other way out.
 */
package com.ixrenia.fake.call.and.sms;

import android.app.Activity;
import android.content.Context;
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

public class Sam_s2 extends Activity {
    MediaPlayer player;
    Animation zoomout;
    Vibrator vb;
    Timer t;
    TextView txt_caller_name, txt_caller_number;
    private SharedPreferences sharedPref;
    int[] image = {R.drawable.s5_blink_1, R.drawable.s5_blink_2, R.drawable.s5_blink_3,
            R.drawable.s5_blink_4};
    LinearLayout glowGreenlayout, glowRedlayout;
    int blinkloop = 0;
    Timer blink;
    ImageView txt_s5incoming_blink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // "janFakeCall" is the preferences file that Sam_s2_call also reads, using the same "name"
        // and "number" keys; a missing key shows as empty text.
        sharedPref = getSharedPreferences("janFakeCall", Context.MODE_PRIVATE);
        setContentView(R.layout.sam_s2);

        txt_s5incoming_blink = (ImageView) findViewById(R.id.txt_s5incoming_blink);


        Button btnAccept = (Button) findViewById(R.id.button1);
        Button btnReject = (Button) findViewById(R.id.button2);
        txt_caller_name = (TextView) findViewById(R.id.txt_caller_name);
        txt_caller_number = (TextView) findViewById(R.id.txt_caller_number);
        txt_caller_name.setText(sharedPref.getString("name", ""));
        txt_caller_number.setText(sharedPref.getString("number", ""));

        glowGreenlayout = (LinearLayout) findViewById(R.id.glow_btn_green);
        glowRedlayout = (LinearLayout) findViewById(R.id.glow_btn_red);

        zoomout = AnimationUtils.loadAnimation(this, R.drawable.zoomout);
        // An empty "RingTonePath" selects the system default ringtone URI instead. The value is
        // read twice, once to test it and once to parse it.
        if (sharedPref.getString("RingTonePath", "").length() != 0) {
            player = MediaPlayer.create(this,
                    Uri.parse(sharedPref.getString("RingTonePath", "")));
        } else {
            player = MediaPlayer.create(this, RingtoneManager.getActualDefaultRingtoneUri(this,
                    RingtoneManager.TYPE_RINGTONE));
        }
        // MediaPlayer.create returns null when the source cannot be opened, so a bad path leaves
        // the screen silent instead of crashing.
        if (player != null) {
            player.start();
        }
        // Vibrator and Timer are created only in this branch, so the buttons check "VibrationMode"
        // the same way before they use vb or t, and onDestroy checks t.
        if (sharedPref.getBoolean("VibrationMode", false)) {
            vb = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            t = new Timer();
            // With delay 0, a 1000 ms period and an 800 ms pulse, the buzz starts at once and
            // repeats every second with a 200 ms pause. The task runs on the Timer's own thread,
            // not the UI thread.
            t.scheduleAtFixedRate(new TimerTask() {

                @Override
                public void run() {
                    vb.vibrate(800);
                }
            }, 0, 1000);
        }

        btnAccept.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                glowGreenlayout.setAnimation(zoomout);

                try {
                    if (player != null && player.isPlaying())
                        player.stop();
                } catch (Exception e1) {
                }
                if (sharedPref.getBoolean("VibrationMode", false)) {
                    vb.cancel();
                    t.cancel();
                }
                // The call screen is started before finish, so this ringing screen leaves the back
                // stack and Back from the call does not return to it.
                startActivity(new Intent(Sam_s2.this, Sam_s2_call.class));
                finish();

            }

        });
        btnReject.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                glowRedlayout.setAnimation(zoomout);
                try {
                    if (player != null && player.isPlaying())
                        player.stop();
                } catch (Exception e1) {
                }
                if (sharedPref.getBoolean("VibrationMode", false)) {
                    vb.cancel();
                    t.cancel();
                }
                finish();

            }

        });


        // Four frames of 500 ms each, with one-shot turned off, loop the blink every 2 seconds
        // until the activity ends.
        AnimationDrawable animation = new AnimationDrawable();
        animation.addFrame(getResources().getDrawable(R.drawable.s5_blink_1), 500);
        animation.addFrame(getResources().getDrawable(R.drawable.s5_blink_2), 500);
        animation.addFrame(getResources().getDrawable(R.drawable.s5_blink_3), 500);
        animation.addFrame(getResources().getDrawable(R.drawable.s5_blink_4), 500);

        animation.setOneShot(false);

        ImageView imageAnim = (ImageView) findViewById(R.id.txt_s5incoming_blink);
        imageAnim.setBackgroundDrawable(animation);
        // start the animation!
        animation.start();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Back leaves without the buttons, so the ringing and the vibration also end here.
        if (player != null) {
            player.release();
        }
        // t is non-null only when onCreate set up vibration, and that branch also assigns vb, so
        // vb is set whenever this runs.
        if (t != null) {
            vb.cancel();
            t.cancel();
        }
    }

}

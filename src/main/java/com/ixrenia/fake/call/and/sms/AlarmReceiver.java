/*
 * Starts the chosen fake incoming-call screen when a broadcast arrives. It reads the
 * "androidVersion" text that Android_Version saved in the "janFakeCall" preferences and launches
 * the matching activity: one of three Samsung-style screens or the Htc screen.
 */
package com.ixrenia.fake.call.and.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;

public class AlarmReceiver extends BroadcastReceiver {

    Intent service_intent;
    AudioManager am;
    @Override
    public void onReceive(Context context, Intent intent) {

        // A receiver's context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed for
        // startActivity. Adding CLEAR_TASK with it clears any task already holding that screen, so
        // each alarm opens a fresh call screen.
        final Intent intentS2 = new Intent(context.getApplicationContext(), Sam_s2.class);
        intentS2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                |Intent.FLAG_ACTIVITY_CLEAR_TOP
                |Intent.FLAG_ACTIVITY_CLEAR_TASK);

        final Intent intentS3 = new Intent(context.getApplicationContext(), Sam_s3.class);
        intentS3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                |Intent.FLAG_ACTIVITY_CLEAR_TOP
                |Intent.FLAG_ACTIVITY_CLEAR_TASK);

        final Intent intentS5 = new Intent(context.getApplicationContext(), Sam_s5.class);
        intentS5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                |Intent.FLAG_ACTIVITY_CLEAR_TOP
                |Intent.FLAG_ACTIVITY_CLEAR_TASK);

        final Intent intentHtc = new Intent(context.getApplicationContext(), Htc.class);
        intentHtc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                |Intent.FLAG_ACTIVITY_CLEAR_TOP
                |Intent.FLAG_ACTIVITY_CLEAR_TASK);

        sharedPref = context.getSharedPreferences("janFakeCall", Context.MODE_PRIVATE);

        // The checks run in order and the first substring that matches wins. When nothing has been
        // saved, the empty default matches none of them, so no screen is started.
        if (sharedPref.getString("androidVersion","").contains("Samsung S2")){
            context.startActivity(intentS2);
        }else if (sharedPref.getString("androidVersion","").contains("Samsung S3")){
            context.startActivity(intentS3);
        }else if (sharedPref.getString("androidVersion","").contains("Samsung S5")){
            context.startActivity(intentS5);
        }else if (sharedPref.getString("androidVersion","").contains("htc_version_selecter")){
            context.startActivity(intentHtc);
        }

    }

    /**
     * This field is set on every onReceive and holds nothing between broadcasts.
     */
    private SharedPreferences sharedPref;
}

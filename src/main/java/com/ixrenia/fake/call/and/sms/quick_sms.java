/*
 * Shows a screen for scheduling a fake SMS: the user picks a sender, types a message and chooses a
 * delay, and saving sets a one-shot wake-up alarm that broadcasts to SMS_Alarm_Receiver. Every
 * setting lives in the "janFakeCall" preferences file: the delay buttons write AlarmDelay in
 * milliseconds, or 1 for a custom clock time, and the save button reads it to choose between a
 * relative delay and an absolute time. Each save also appends a numbered entry (name, date, time,
 * icon) to a list kept in the same preferences and then opens Scheduled_fakecall_List. onPause and
 * onResume keep the message draft in preferences, and sharedPreInitialize restores the defaults on
 * first run or on reset.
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Registers itself as the click listener for every button, so onClick tells the sources apart by
 * view id.
 */
public class quick_sms  extends Activity implements View.OnClickListener {
   
    ImageButton btnImgContact;
    Button btn15Sce,btn30Sec,btn1min,btn5mins,btn10mins,btnCustomMins;
    Button btnqcallSave,btnqcResetDefault;
    EditText etName,etBoxSMS;

    /**
     * Created and loaded in onCreate but never shown in this class.
     */
    private InterstitialAd interstitialAd;
    private AdView adView;
    /**
     * Used only by interstitialAd(), which shows the ad as soon as it finishes loading.
     */
    private InterstitialAd InterstitialAd;
    private AdRequest adrequest;

    /**
     * Hold the last time picked in the custom dialog and start at 0. If the user saves a custom
     * delay without picking a time, the target is 00:00, which has already passed today, so the
     * alarm lands on the next midnight.
     */
    int myhour = 0;
    int myminute = 0;
    Calendar mcurrentTime;
    private SharedPreferences sharedPref;
    /**
     * Reassigned from sharedPref.edit() before each batch of writes, so an editor is never reused
     * after commit or apply.
     */
    private SharedPreferences.Editor prefEditor;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_sms_menu);

        // requestNewInterstitial needs this field, so the object must be created first.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interst_adid));
        requestNewInterstitial();


        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest banner_adRequest = new AdRequest.Builder().build();
        adView.loadAd(banner_adRequest);

        // MODE_PRIVATE keeps the file readable only by this app.
        sharedPref = getSharedPreferences("janFakeCall", MODE_PRIVATE);

        btnImgContact = (ImageButton) findViewById(R.id.btnImgContact);
        etName   = (EditText)findViewById(R.id.et_qcall_name);
        etBoxSMS = (EditText)findViewById(R.id.etBoxSMS);

        btn15Sce = (Button) findViewById(R.id.btn15Sce);
        btn30Sec = (Button) findViewById(R.id.btn30Sec);
        btn1min  = (Button) findViewById(R.id.btn1min);
        btn5mins = (Button) findViewById(R.id.btn5mins);
        btn10mins = (Button) findViewById(R.id.btn10mins);
        btnCustomMins = (Button) findViewById(R.id.btnCustomMins);

        btnqcallSave  = (Button)findViewById(R.id.btnqcallSave);
        btnqcResetDefault = (Button)findViewById(R.id.btnqcResetDefault);

        btnqcallSave.setText(getResources().getString(R.string.schedule_sms));


        if (sharedPref.getString("androidVersion", "Samsung S3").contains("Samsung S3")) {
        }
        else if (sharedPref.getString("androidVersion", "Samsung S2").contains("Samsung S2")) {
        }
        else if (sharedPref.getString("androidVersion","Samsung S5").contains("Samsung S5")) {
        }

        btnImgContact.setOnClickListener(this);

        btn15Sce.setOnClickListener(this);
        btn30Sec.setOnClickListener(this);
        btn1min.setOnClickListener(this);
        btn5mins.setOnClickListener(this);
        btn10mins.setOnClickListener(this);
        btnCustomMins.setOnClickListener(this);

        btnqcallSave.setOnClickListener(this);
        btnqcResetDefault.setOnClickListener(this);

        // Restores the draft that onPause stored under smsContent.
        etBoxSMS.setText(sharedPref.getString("smsContent", ""));

        // Highlights the 15-second button to match the AlarmDelay of 15000 written next. Every
        // creation of the activity resets the delay to this value.
        btn15Sce.setBackgroundResource(R.drawable.qc_bton_15secs_selecter);
        btn30Sec.setBackgroundResource(R.drawable.qc_bton_secs);
        btn1min.setBackgroundResource(R.drawable.qc_bton_1mins);
        btn5mins.setBackgroundResource(R.drawable.qc_bton_5mins);
        btn10mins.setBackgroundResource(R.drawable.qc_bton_10mins);
        btnCustomMins.setBackgroundResource(R.drawable.qc_bton_plus_);

        // commit writes synchronously, so the delay is already stored before any click can read
        // it.
        prefEditor  = sharedPref.edit();
        prefEditor.putLong("AlarmDelay", 15000);
        prefEditor.commit();


        // Resets both sender name and number to the contact_private string on every creation.
        // apply writes to disk in the background, but the in-memory preferences update at once, so
        // the read just below already sees the new name.
        prefEditor  = sharedPref.edit();
        prefEditor.putString("name", getResources().getString(R.string.contact_private));
        prefEditor.putString("number", getResources().getString(R.string.contact_private));
        prefEditor.apply();

        etName.setText(sharedPref.getString("name", getResources().getString(R.string.contact_private)));


        // The flag is committed after the defaults are written, so sharedPreInitialize runs here
        // only on the first launch; later resets come from the reset button.
        if (!sharedPref.getBoolean("firstTimeRun", false)) {
            sharedPreInitialize();

            prefEditor = sharedPref.edit();
            prefEditor.putBoolean("firstTimeRun", true);
            prefEditor.commit();
        }
    }

    /**
     * Builds a second interstitial from the inters_adid resource and shows it from onAdLoaded.
     * Showing inside the listener makes sure show is called only after loading succeeds.
     */
    private void interstitialAd() {
        InterstitialAd = new InterstitialAd(this);
        InterstitialAd.setAdUnitId(getResources().getString(R.string.inters_adid));
        adrequest = new AdRequest.Builder()
                .build();
        InterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                InterstitialAd.show();
            }
        });
        InterstitialAd.loadAd(adrequest);
    }

    /**
     * Writes the default state: vibration taken from the ringer mode, a 15-second delay, the
     * private sender, an empty message, the default ringtone, no voice and the Samsung S3 style.
     * It also cancels any pending SMS alarm.
     */
    private void sharedPreInitialize() {

        AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent mode stores false and vibrate mode stores true. Normal mode, like any other
        // value, leaves the stored VibrationMode as it is.
        switch( audio.getRingerMode() ){
            case AudioManager.RINGER_MODE_SILENT:
                prefEditor = sharedPref.edit();
                prefEditor.putBoolean("VibrationMode", false);
                prefEditor.commit();

                break;
            case AudioManager.RINGER_MODE_NORMAL:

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

        prefEditor  = sharedPref.edit();
        prefEditor.putString("name", getResources().getString(R.string.contact_private));
        prefEditor.putString("number", getResources().getString(R.string.contact_private));
        // The message is cleared both in preferences and in the text box, so the next onPause does
        // not write the old draft back.
        prefEditor.putString("smsContent", "");
        prefEditor.apply();
        etBoxSMS.setText("");

        etName.setText(sharedPref.getString("name", getResources().getString(R.string.contact_private)));

        prefEditor  = sharedPref.edit();
        prefEditor.putString("RingToneTitle", getResources().getString(R.string.ringtone_default));
        // The null values clear any chosen ringtone path and voice, so the default title and
        // no_voice apply.
        prefEditor.putString("RingTonePath", null);
        prefEditor.putString("selectedVoiceName", getResources().getString(R.string.no_voice));
        prefEditor.putString("selectedVoice", null);
        prefEditor.putString("androidVersion", "Samsung S3");
        prefEditor.commit();

        // The intent targets the same receiver class, and the PendingIntent uses the same request
        // code 0 as the one built on save. They therefore match, and cancel removes the SMS alarm
        // that save set.
        Intent alarmIntent = new Intent(this, SMS_Alarm_Receiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        manager.cancel(pendingIntent);

    }
    @Override
    protected void onPause() {
        super.onPause();

        // Saves the draft before another screen such as ContactList comes to the front, so the
        // text survives until onResume reloads it.
        prefEditor  = sharedPref.edit();
        prefEditor.putString("smsContent", etBoxSMS.getText().toString());
        prefEditor.commit();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the sender each time the screen returns, so a name stored while it was paused
        // appears. An absent key gives an empty field here.
        etName.setText(sharedPref.getString("name", ""));

        if (sharedPref.getString("androidVersion", "Samsung S3").contains("Samsung S3")) {
        }
        else if (sharedPref.getString("androidVersion","Samsung S2").contains("Samsung S2")) {
        }
        else if (sharedPref.getString("androidVersion","Samsung S5").contains("Samsung S5")) {
        }

        etBoxSMS.setText(sharedPref.getString("smsContent", ""));

    }

    @Override
    public void onClick(View v) {

        // The checks are separate ifs, not else-ifs. Because a view has one id, at most one branch
        // runs per click.
        if(v.getId()==R.id.btnImgContact){
            startActivity(new Intent(this, ContactList.class));
        }

        // Each delay branch highlights its own button, sets the other five to their plain
        // backgrounds, and commits the delay in milliseconds: 15000 is 15 s, 30000 is 30 s, 60000
        // is 1 min, 300000 is 5 min and 600000 is 10 min.
        if(v.getId()==R.id.btn15Sce){
            btn15Sce.setBackgroundResource(R.drawable.qc_bton_15secs_selecter);
            btn30Sec.setBackgroundResource(R.drawable.qc_bton_secs);
            btn1min.setBackgroundResource(R.drawable.qc_bton_1mins);
            btn5mins.setBackgroundResource(R.drawable.qc_bton_5mins);
            btn10mins.setBackgroundResource(R.drawable.qc_bton_10mins);
            btnCustomMins.setBackgroundResource(R.drawable.qc_bton_plus_);

            prefEditor = sharedPref.edit();
            prefEditor.putLong("AlarmDelay", 15000);
            prefEditor.commit();


        }
        if(v.getId()==R.id.btn30Sec){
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
        if(v.getId()==R.id.btn1min){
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
        if(v.getId()==R.id.btn5mins){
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
        if(v.getId()==R.id.btn10mins){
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
        if(v.getId()==R.id.btnCustomMins){
            btn15Sce.setBackgroundResource(R.drawable.qc_bton_15secs);
            btn30Sec.setBackgroundResource(R.drawable.qc_bton_secs);
            btn1min.setBackgroundResource(R.drawable.qc_bton_1mins);
            btn5mins.setBackgroundResource(R.drawable.qc_bton_5mins);
            btn10mins.setBackgroundResource(R.drawable.qc_bton_10mins);
            btnCustomMins.setBackgroundResource(R.drawable.qc_bton_plus_selecter);

            // a delay of 1 marks a custom time picked in the dialog
            prefEditor = sharedPref.edit();
            prefEditor.putLong("AlarmDelay", 1);
            prefEditor.commit();

            // The dialog opens at the current hour and minute in 24-hour form. The chosen time is
            // kept only in myhour and myminute, not in preferences. Dismissing the dialog keeps
            // the earlier values.
            mcurrentTime = Calendar.getInstance();
            int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
            int minute = mcurrentTime.get(Calendar.MINUTE);
            TimePickerDialog mTimePicker = new TimePickerDialog(quick_sms.this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                    myhour = selectedHour;
                    myminute = selectedMinute;

                }
            }, hour, minute, true);
            mTimePicker.setTitle("Select Time");
            mTimePicker.show();

        }

        if(v.getId()==R.id.btnAndroidVersion){
            startActivity(new Intent(this, Android_Version.class));
        }
        
        // The draft is committed first. The alarm time is then worked out from AlarmDelay,
        // formatted, and recorded in the scheduled list.
        if(v.getId()==R.id.btnqcallSave){
            Long dateInMillis = null;
            prefEditor  = sharedPref.edit();
            prefEditor.putString("smsContent", etBoxSMS.getText().toString());
            prefEditor.commit();


            // Every save builds the same PendingIntent (same receiver, request code 0).
            // AlarmManager.set with a matching PendingIntent replaces the earlier alarm, so only
            // the latest scheduled SMS stays pending even though the list keeps growing.
            Intent alarmIntent = new Intent(this, SMS_Alarm_Receiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
            AlarmManager manager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
            // Any stored value other than 1 is treated as a delay from now. For example, the
            // 5-minute choice at time T schedules T + 300000 ms and records that same instant.
            if (!(sharedPref.getLong("AlarmDelay", 0) == 1)) {
                manager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + sharedPref.getLong("AlarmDelay", 0), pendingIntent);
                dateInMillis =  System.currentTimeMillis() + sharedPref.getLong("AlarmDelay", 0);
            }else if (sharedPref.getLong("AlarmDelay", 0) == 1) {


                // A custom time is placed on the current day, at the picked hour and minute, with
                // seconds set to zero; a time that has already passed moves to the next day.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());

                calendar.set(Calendar.HOUR_OF_DAY, myhour);
                calendar.set(Calendar.MINUTE, myminute);
                calendar.set(Calendar.SECOND, 0);
                // Example: at 14:30 with 09:15 picked, 09:15:00 today is earlier than now, so one
                // day is added and the alarm fires at 09:15:00 tomorrow.
                if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }

                manager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                dateInMillis = calendar.getTimeInMillis();

            }

            // Both formats use the device's default locale and time zone. The date form is
            // abbreviated weekday, abbreviated month, day and four-digit year, and the time form
            // is 24-hour with seconds.
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM dd yyyy");
            String dateString = dateFormat.format(new Date(dateInMillis));

            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
            String timeString = timeFormat.format(new Date(dateInMillis));

            // A missing count reads as -1, so the first entry gets index 0 and the stored count is
            // always the index of the newest entry. The name, description, time and image keys all
            // share that index as a suffix.
            int increaseCount = sharedPref.getInt("FakeCallListCount",-1) + 1;
            // The sender recorded in the list is whatever name is stored now, not the text in
            // etName.
            String callerName =  sharedPref.getString("name", "");

            prefEditor  = sharedPref.edit();
            prefEditor.putInt("FakeCallListCount", increaseCount);

            prefEditor.putString("FakeCallListName" + increaseCount, callerName);
            prefEditor.putString("FakeCallListDecs" + increaseCount, dateString);
            prefEditor.putString("FakeCallListTime" + increaseCount, timeString);
            // Stores the drawable resource id as an int so the list screen can show a message icon
            // for this entry.
            prefEditor.putInt("FakeCallListImg" + increaseCount, R.drawable.msg);
            prefEditor.commit();


            // The entry is committed before the list screen opens, so that screen can read the new
            // entry.
            startActivity(new Intent(this, Scheduled_fakecall_List.class));
        }

        if(v.getId()==R.id.btnqcResetDefault){
            // Runs the same defaults as the first launch and cancels any pending SMS alarm.
            sharedPreInitialize();
        }

    }

    /**
     * Loads a fresh ad into the interstitialAd field. It depends on onCreate having created that
     * field first.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }




    
}

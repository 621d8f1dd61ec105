/*
 * On each broadcast, gives sound or vibration feedback suited to the ringer mode and writes a
 * message into the SMS inbox using the sender number and text saved in the janFakeCall
 * preferences. It then posts a notification showing the saved name and text. The preferences are
 * the only input and are read during onReceive, so they must be written before the broadcast
 * fires. A missing key becomes an empty string.
 */
package com.ixrenia.fake.call.and.sms;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Telephony;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

public class SMS_Alarm_Receiver extends BroadcastReceiver
{
	AudioManager am;
	/**
	 * Assigned on every onReceive from the janFakeCall preferences.
	 */
	private SharedPreferences sharedPref;
	Intent service_intent;
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Ringer Mode
		AudioManager am =(AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
       // Silent and vibrate modes both give a 500 ms vibration; normal mode plays the default
       // notification sound first. Each call sits in its own empty catch, so a failed sound or
       // vibration never stops the insert and notification below.
       switch (am.getRingerMode()) {
           case AudioManager.RINGER_MODE_SILENT:
           	Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
           	try{
               v.vibrate(500);
           	}catch(Exception e){}
               break;
           case AudioManager.RINGER_MODE_VIBRATE:
           	Vibrator v1 = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
           	try{
               v1.vibrate(500);
           	}catch(Exception e){}
               break;
           case AudioManager.RINGER_MODE_NORMAL:
           	Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
               Ringtone r = RingtoneManager.getRingtone(context, notificationSound);
               try{
               	r.play();
               }catch(Exception e){}
           	Vibrator v2 = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
           	try{
               v2.vibrate(500);
           	}catch(Exception e){}
               break;
       }		
       sharedPref = context.getSharedPreferences("janFakeCall", Context.MODE_PRIVATE);
		ContentValues values = new ContentValues();
		// Only ADDRESS and BODY are supplied: the saved number as sender and the saved text as
		// body.
		values.put(Telephony.Sms.ADDRESS, sharedPref.getString("number", ""));
		values.put(Telephony.Sms.BODY, sharedPref.getString("smsContent", ""));
		context.getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
		// Notification
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
		        .setSmallIcon(R.drawable.smsicon,1)
		        .setContentTitle(sharedPref.getString("name", ""))
		        .setContentText(sharedPref.getString("smsContent", ""));
		
				// Opens the system messaging app's conversation list
				Intent resultIntent = new Intent(Intent.ACTION_MAIN);
				resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				// Explicit component for the messaging app's conversation list; ACTION_MAIN with
				// CATEGORY_LAUNCHER mirrors a start from the launcher.
				resultIntent.setClassName("com.android.mms", "com.android.mms.ui.ConversationList");
				TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
				stackBuilder.addNextIntent(resultIntent);
				// Request code 0 with FLAG_UPDATE_CURRENT means every broadcast reuses one
				// PendingIntent and updates it instead of adding another.
				PendingIntent resultPendingIntent =stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
				mBuilder.setContentIntent(resultPendingIntent);
				mBuilder.setAutoCancel(true);
				NotificationManager mNotificationManager =
				    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				// Fixed id 0 makes each new broadcast replace the previous notification rather
				// than stack; setAutoCancel above removes it when tapped.
				mNotificationManager.notify(0, mBuilder.build());
	}
}

/*
 * Lists the scheduled fake calls and messages saved in the "janFakeCall" preferences and lets the
 * user delete one by tapping it. Each entry is kept under indexed keys (FakeCallListName0,
 * FakeCallListDecs0, FakeCallListTime0, FakeCallListImg0, and so on). FakeCallListCount holds the
 * index of the last entry, or -1 when there are none, so every array is sized count+1. A tap asks
 * for confirmation; deleting then shifts later entries down one slot, lowers the count, rebuilds
 * the adapter and cancels the pending call and SMS alarms. The inner CustomList adapter draws the
 * rows and colours the last entry blue while its time of day is still ahead. Banner and
 * interstitial ads are requested on create.
 */
package com.ixrenia.fake.call.and.sms;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Scheduled_fakecall_List extends Activity 
{
	ListView list;
	String[] Title;
	String[] Desc;	
	String[] Time;
	Integer[] imageId;
	private SharedPreferences sharedPref;
    private SharedPreferences.Editor prefEditor;
    TextView txtNotice;
    private InterstitialAd interstitialAd;
	@Override
    protected void onCreate(final Bundle savedInstanceState) 
 	{
     	super.onCreate(savedInstanceState);
     	setContentView(R.layout.scheduled_fakecall_list);     	
		        // Create the interstitial.
		        interstitialAd = new InterstitialAd(this);
		        interstitialAd.setAdUnitId(getResources().getString(R.string.interst_adid));
		        requestNewInterstitial();
        
     	AdView adView = (AdView) findViewById(R.id.adView);
 		AdRequest banner_adRequest = new AdRequest.Builder().build();
 		adView.loadAd(banner_adRequest);
 		
     	txtNotice = (TextView) findViewById(R.id.txtNotice);
     	sharedPref = getSharedPreferences("janFakeCall", MODE_PRIVATE);
     	// With nothing saved the count defaults to -1, so the arrays have length 0. A stored count
     	// of 2 gives length 3, for indices 0 to 2.
     	Title = new String[sharedPref.getInt("FakeCallListCount", -1)+1]; 
     	Desc = new String[sharedPref.getInt("FakeCallListCount", -1)+1]; 
     	Time = new String[sharedPref.getInt("FakeCallListCount", -1)+1]; 
     	imageId = new Integer[sharedPref.getInt("FakeCallListCount", -1)+1]; 
     	txtNotice.setText(getResources().getString(R.string.scheduled_call_n_sms));
     	// The loop body runs only when there is at least one entry, so the notice is hidden here
     	// only then and stays visible for an empty list. An image id missing from storage reads as
     	// 0.
     	for(int i=0;i<sharedPref.getInt("FakeCallListCount", -1)+1;i++)
     	{
     		txtNotice.setVisibility(View.GONE);
     		Title[i]= sharedPref.getString("FakeCallListName"+i,"");
     		Desc[i]= sharedPref.getString("FakeCallListDecs"+i,"");
     		Time[i]= sharedPref.getString("FakeCallListTime"+i,"");
     		imageId[i] = sharedPref.getInt("FakeCallListImg"+i, 0);
     	}
     	// The adapter is given only Title and imageId; getView reads Desc and Time from this
     	// activity's arrays, so all four must stay the same length.
     	CustomList adapter = new CustomList(Scheduled_fakecall_List.this, Title, imageId);
     	list=(ListView)findViewById(R.id.listView_fakecall);
     	list.setAdapter(adapter);
     	
     	list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
     		@Override
     		public void onItemClick(AdapterView<?> parent, View view,final int position, long id) 
     		{
     			// The row position is the same number as the storage index of that entry.
     			DeleteAlertDialog(position);
			}
		});
 	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		txtNotice.setText(getResources().getString(R.string.scheduled_call_n_sms));
		// The count can change while the screen is away, so the notice visibility is worked out
		// again on every resume.
		if(sharedPref.getInt("FakeCallListCount", -1)+1 > 0)
     	{
			txtNotice.setVisibility(View.GONE);
     	}
		else
		{
			txtNotice.setVisibility(View.VISIBLE);
		}
	}
	
	protected void DeleteAlertDialog(final int position) 
	{		
		new AlertDialog.Builder(Scheduled_fakecall_List.this)
	    .setTitle("Delete entry")
	    .setMessage("Are you sure you want to delete this entry?")
	    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) 
	        { 
	        	// continue with delete
	        	deleteFunction(position);
	        }
	     })
	    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	            // do nothing		       
	        }
	     })
	    .setIcon(R.drawable.alert_icon)
	     .show();
	}
	
	protected void deleteFunction(int position) 
	{		
		// Each slot from the deleted position on takes the values of the slot after it. For
		// example, with count 2, deleting 0 copies slot 1 into 0 and slot 2 into 1. The old last
		// slot keeps its keys but lies past the new count and is not read. Deleting the last entry
		// (position equal to count) skips the loop.
		for(int i=position;i<sharedPref.getInt("FakeCallListCount", -1);i++)
		{
			prefEditor = sharedPref.edit();
			prefEditor.putString("FakeCallListName"+i, sharedPref.getString("FakeCallListName"+(i+1), ""));
			prefEditor.putString("FakeCallListDecs"+i, sharedPref.getString("FakeCallListDecs"+(i+1), ""));
			prefEditor.putString("FakeCallListTime"+i, sharedPref.getString("FakeCallListTime"+(i+1), ""));
			prefEditor.putInt("FakeCallListImg"+i, sharedPref.getInt("FakeCallListImg"+(i+1),  -1));
			// Committing on each pass means the next read of the count and the next slot sees the
			// stored values.
			prefEditor.commit();
		}
		prefEditor = sharedPref.edit();
		// Deleting the only entry takes the count from 0 to -1, which the rest of the code treats
		// as empty.
		prefEditor.putInt("FakeCallListCount", sharedPref.getInt("FakeCallListCount", -1)-1);
		prefEditor.commit();
		
		// The arrays and a fresh adapter are rebuilt from storage, so the rows match the shifted
		// entries.
		Title = new String[sharedPref.getInt("FakeCallListCount", -1)+1]; 
     	Desc = new String[sharedPref.getInt("FakeCallListCount", -1)+1]; 
     	Time = new String[sharedPref.getInt("FakeCallListCount", -1)+1]; 
     	imageId = new Integer[sharedPref.getInt("FakeCallListCount", -1)+1]; 
     	for(int i=0;i<sharedPref.getInt("FakeCallListCount", -1)+1;i++)
     	{
     		Title[i]= sharedPref.getString("FakeCallListName"+i,"");
     		Desc[i]= sharedPref.getString("FakeCallListDecs"+i,"");
     		Time[i]= sharedPref.getString("FakeCallListTime"+i,"");
     		imageId[i] = sharedPref.getInt("FakeCallListImg"+i, 0);
     	}
     	CustomList adapter = new CustomList(Scheduled_fakecall_List.this, Title, imageId);
     	list=(ListView)findViewById(R.id.listView_fakecall);
     	list.setAdapter(adapter);
     	// Cancel removes a pending alarm whose intent targets the same receiver class with request
     	// code 0. The intent names no entry, so whichever alarm is pending for that receiver is
     	// cancelled, whatever position was deleted.
     	Intent alarmIntent = new Intent(Scheduled_fakecall_List.this, SMS_Alarm_Receiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(Scheduled_fakecall_List.this, 0, alarmIntent, 0);
		AlarmManager manager = (AlarmManager)getSystemService(ALARM_SERVICE);
		manager.cancel(pendingIntent); //previous alarm will be cancelled
		
		//cancel old scheduled call
		Intent alarmIntent1 = new Intent(Scheduled_fakecall_List.this, AlarmReceiver.class);
		pendingIntent = PendingIntent.getBroadcast(Scheduled_fakecall_List.this, 0, alarmIntent1, 0);
		AlarmManager manager1 = (AlarmManager)getSystemService(ALARM_SERVICE);
		manager1.cancel(pendingIntent);
		
     	txtNotice.setText(getResources().getString(R.string.scheduled_call_n_sms));
     	if(sharedPref.getInt("FakeCallListCount", -1)+1 > 0)
     	{
     		txtNotice.setVisibility(View.GONE);
     	}
     	else
     	{
     		txtNotice.setVisibility(View.VISIBLE);
     	}
	}
	
	/**
	 * Draws each row of the list. It keeps its own references to the title and image arrays it was
	 * built with.
	 */
	public class CustomList extends ArrayAdapter<String> 
	{
		private final Activity context;
		private final String[] Title;
		private final Integer[] imageId;
		public CustomList(Activity context, String[] Title, Integer[]imageId) 
		{
			super(context, R.layout.fakecalllistrow, Title);
			this.context = context;
			this.Title=Title;
			this.imageId=imageId;
		}
		
		@Override
		public View getView(int position, View view, ViewGroup parent) 
		{
			LayoutInflater inflater = context.getLayoutInflater();
			// A new row view is inflated on each call; the recycled view passed in is not reused.
			View rowView= inflater.inflate(R.layout.fakecalllistrow, null, true);
			TextView txtTitle = (TextView) rowView.findViewById(R.id.textView1);
			ImageView imageView = (ImageView) rowView.findViewById(R.id.img);
			TextView txtDesc = (TextView) rowView.findViewById(R.id.textView3);
			TextView txtTime = (TextView) rowView.findViewById(R.id.textView4);
			// Highlight the last entry if its time is still ahead of the current time of day
			if(position == sharedPref.getInt("FakeCallListCount", -1))
	     	{
				String toParse = Time[sharedPref.getInt("FakeCallListCount", -1)];
				// Both the stored time and the current time are parsed with the pattern HH:mm:ss
				// alone, so they fall on the same reference day and compare by time of day. For
				// example, stored 18:30:00 against now 17:05:12 gives a smaller current value, so
				// the row turns blue.
				SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
				Date date = null;
				try {
				    date = formatter.parse(toParse);
				} catch (ParseException e) {
				    e.printStackTrace();
				}
				long millis = date.getTime();
				
				SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
				String timeString = timeFormat.format(new Date(System.currentTimeMillis()));
				date = null;
				toParse = timeString;
				formatter = new SimpleDateFormat("HH:mm:ss");
				try {
				    date = formatter.parse(toParse);
				} catch (ParseException e) {
				    e.printStackTrace();
				}
				if(date.getTime()<millis)
				{
					txtTitle.setTextColor(Color.BLUE);
					txtDesc.setTextColor(Color.BLUE);
					txtTime.setTextColor(Color.BLUE);	
				}
	     	}
			// If reading the arrays or setting the image throws, the exception is swallowed and
			// the row keeps whatever was already set.
			try
			{
				txtTitle.setText(Title[position]);   
			    imageView.setBackgroundResource(imageId[position]);
			    txtDesc.setText(Desc[position]);
			    txtTime.setText(Time[position]);
			}
			catch(Exception  e)
			{
				
			}
			return rowView;
		}
	}
	/**
	 * Builds a new request on each call and loads it into the interstitial created in onCreate.
	 */
	private void requestNewInterstitial() 
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
}

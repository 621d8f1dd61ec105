/*
 * Lists the device's phone contacts by name so one can be picked as the fake caller.
 * getCallDetails queries the contacts provider and fills three parallel arrays indexed by row:
 * names, numbers and a mark flag. CustomList draws each name, and a tap toggles that row's mark
 * and calls saveMarkedContact at once. That call writes the marked contact's name and cleaned
 * number to the "janFakeCall" preferences and finishes, so the first tap normally ends the
 * activity.
 */
package com.ixrenia.fake.call.and.sms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ContactList extends Activity {

	/**
	 * Starts empty so that, if the query fails before it is reassigned, the adapter built in
	 * onCreate simply has no rows.
	 */
	String nameCol[] = new String[0];
	String numberId[];
	/**
	 * Holds one flag per row: 1 means marked and 0 means not. It is read by both the adapter
	 * colours and saveMarkedContact.
	 */
	int indexCheckBox[];
	/**
	 * This is the next array slot to fill while walking the cursor; it only grows.
	 */
	int index = 0;
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences("janFakeCall", Context.MODE_PRIVATE);
		setContentView(R.layout.contact_list);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.interst_adid));
		// Load ads into Interstitial Ads
		requestNewInterstitial();

		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest banner_adRequest = new AdRequest.Builder().build();
		adView.loadAd(banner_adRequest);

		// This must run before the adapter below is built, because it sizes and fills nameCol and
		// numberId. The adapter it sets itself is replaced at the setAdapter call further down.
		getCallDetails();

		CustomList adapter = new CustomList(ContactList.this, nameCol,numberId);
		list = (ListView) findViewById(R.id.listView1);
		btnCanel = (Button)findViewById(R.id.btn_cancel);

		// The listener set here is replaced by the one set on btnCanel below, since both fields
		// refer to the same button and a view keeps one click listener. A tap therefore only
		// finishes.
		Button btnCancel = (Button)findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				startActivity(new Intent(ContactList.this, quick_call.class));
				finish();
			}
		});


		list.setAdapter(adapter);
		// Whole-row clicks do nothing; selection is handled by the title text view's listener
		// inside getView.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,int position, long id) {
			}
		});

		btnCanel.setOnClickListener(new View.OnClickListener() {	@Override
			public void onClick(View v) {
				finish();
			}});
	}


	/**
	 * Every marked row is written in turn. finish does not stop the loop, so when several rows are
	 * marked, the highest marked position ends up stored.
	 */
	private void saveMarkedContact() {
		for(int i=0;i<indexCheckBox.length;i++){

			if (indexCheckBox[i] == 1){

				editor = prefs.edit();
				editor.putString("name", nameCol[i]);
				// Spaces and plus signs are stripped, so "+1 555 0100" is stored as "15550100".
				editor.putString("number",numberId[i].replaceAll(" ", "").replace("+", ""));
				editor.apply();
				finish();
			}
		}
	}

	private void getCallDetails() {
		Cursor cursor = null;
		try {
			// The Phone URI returns one row per phone number, so a contact with two numbers
			// appears twice. The sort makes the name order ignore case.
			cursor=getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "has_phone_number = 1", null,"UPPER(display_name) ASC");
			nameCol = new String[cursor.getCount()];
			numberId = new String[cursor.getCount()];

			indexCheckBox =new int[cursor.getCount()];
			final int  contactIdIdx=cursor.getColumnIndex(ContactsContract.Contacts._ID)	;
			int  nameIdx=cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
			int phoneNumberIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
			final int  photoIdIdx=cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_ID);

			// With zero rows, moveToFirst is false and the first getString throws. The catch below
			// swallows this, and the arrays stay at length zero.
			cursor.moveToFirst();	    
			do {
				String callerContactId=cursor.getString(contactIdIdx);
				String name=cursor.getString(nameIdx);
				indexCheckBox[index] = 0;
				nameCol[index]=cursor.getString(nameIdx);
				numberId[index]= cursor.getString(phoneNumberIdx);	        
				index++;

			} while (cursor.moveToNext()) ;

			CustomList adapter = new CustomList(ContactList.this, nameCol,numberId);
			list = (ListView) findViewById(R.id.listView1);

			list.setAdapter(adapter);


		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			// Closing in finally releases the cursor on both success and failure.
			if(cursor!=null)
				cursor.close();
		}
	}	

	ListView list;
	Button btnCanel;
	SharedPreferences.Editor editor;
	int BackPressed = 0;

	SharedPreferences prefs;

	private AdView adView;

	private AdRequest adrequest;

	private InterstitialAd InterstitialAd;


	/**
	 * Shows the names array as list rows. The numbers are kept only as a reference, and the mark
	 * state is read from the outer indexCheckBox array.
	 */
	public class CustomList extends ArrayAdapter<String>{
		private final Activity context;
		private final String[] nameCol;
		private final String[] numberId;

		public CustomList(Activity context,String[] name, String[] numberId) {
			super(context, R.layout.contact_list_row, name);
			this.context = context;
			this.nameCol = name;
			this.numberId = numberId;
		}


		public View getView(final int position, View view, final ViewGroup parent) {
			final LayoutInflater inflater = context.getLayoutInflater();
			// A new row is inflated on every call and the recycled view is ignored, so colours
			// always come fresh from indexCheckBox.
			View rowView= inflater.inflate(R.layout.contact_list_row, null, true);
			final TextView txtTitle = (TextView) rowView.findViewById(R.id.textView1);

			// An unmarked row shows a blue background with white text; a marked row swaps the two
			// colours.
			if (indexCheckBox[position]==0) {
				rowView.setBackgroundColor(Color.parseColor("#03a9f4"));
				txtTitle.setTextColor(Color.parseColor("#ffffff"));
			}else{
				rowView.setBackgroundColor(Color.parseColor("#ffffff"));
				txtTitle.setTextColor(Color.parseColor("#03a9f4"));
			}
			// Each tap flips the mark, recolours the row and saves straight away.
			txtTitle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (indexCheckBox[position]==1){
						indexCheckBox[position] =0;
						rowView.setBackgroundColor(Color.parseColor("#03a9f4"));
						txtTitle.setTextColor(Color.parseColor("#ffffff"));
					}else{
						indexCheckBox[position]=1;
						rowView.setBackgroundColor(Color.parseColor("#ffffff"));
						txtTitle.setTextColor(Color.parseColor("#03a9f4"));
					}
					saveMarkedContact();
				}
			});
			txtTitle.setText("   "+nameCol[position]);
			return rowView;
		}
	};

	private InterstitialAd interstitialAd;
	/** Requests ads for Interstitial Ads. */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}
}

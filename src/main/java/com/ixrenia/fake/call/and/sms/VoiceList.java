package com.ixrenia.fake.call.and.sms;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the phone's audio files. Tapping one saves its title and file path as the voice that the
 * in-call screens play, then closes.
 */
public class VoiceList extends Activity {

	String titleCol[] = new String[0];
	String pathCol[] = new String[0];
	ListView list;
	SharedPreferences.Editor editor;
	SharedPreferences prefs;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences("janFakeCall", Context.MODE_PRIVATE);
		setContentView(R.layout.voice_list);

		// Fills titleCol and pathCol, which the adapter below needs.
		getAudioDetails();

		list = (ListView) findViewById(R.id.listView_voice);
		list.setAdapter(new ArrayAdapter<String>(VoiceList.this,
				android.R.layout.simple_list_item_1, titleCol));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Select_Ringtone shows "selectedVoiceName"; the call screens play "selectedVoice".
				editor = prefs.edit();
				editor.putString("selectedVoiceName", titleCol[position]);
				editor.putString("selectedVoice", pathCol[position]);
				editor.apply();
				finish();
			}
		});
	}

	private void getAudioDetails() {
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA },
					null, null, MediaStore.Audio.Media.TITLE + " ASC");
			String titles[] = new String[cursor.getCount()];
			String paths[] = new String[cursor.getCount()];
			int titleIdx = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
			int pathIdx = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);

			// Both arrays share the cursor's position index.
			while (cursor.moveToNext()) {
				titles[cursor.getPosition()] = cursor.getString(titleIdx);
				paths[cursor.getPosition()] = cursor.getString(pathIdx);
			}
			titleCol = titles;
			pathCol = paths;
		} catch (Exception ex) {
			// No cursor: the list stays empty.
			ex.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}
}

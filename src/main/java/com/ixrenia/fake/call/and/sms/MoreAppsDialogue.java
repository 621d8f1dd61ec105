/*
 * Shows the promo grid as a dialog fragment. onCreateView inflates the same layout the more-apps
 * activity uses, titles the dialog with the app name, and routes all nine image buttons to this
 * fragment's onClick. That handler builds a store VIEW intent from the tapped view's id. The exit
 * button finishes the whole host activity rather than just closing the dialog.
 */
package com.ixrenia.fake.call.and.sms;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

public class MoreAppsDialogue extends DialogFragment implements View.OnClickListener
{

	ImageButton button5,button, button2, button3, button4, button6, button7, button8, button9;
	Button exit, rateme;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		// Inflated with a null root, so the layout's root layout params are not resolved against a
		// parent.
		View rootView = inflater.inflate(R.layout.more_apps_dialogue, null);
		getDialog().setTitle(getResources().getString(R.string.app_name));
		button = (ImageButton) rootView.findViewById(R.id.blood_preser);
		button2 = (ImageButton) rootView.findViewById(R.id.wifi);
		button3 = (ImageButton) rootView.findViewById(R.id.blur);
		button4 = (ImageButton) rootView.findViewById(R.id.touch_screen);
		button5 = (ImageButton) rootView.findViewById(R.id.sketch);
		button6 = (ImageButton) rootView.findViewById(R.id.app_sharer);
		button7 = (ImageButton) rootView.findViewById(R.id.uninstaller);
		button8 = (ImageButton) rootView.findViewById(R.id.flash);
		button9 = (ImageButton) rootView.findViewById(R.id.flyes);
		
		button.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		button4.setOnClickListener(this);
		button5.setOnClickListener(this);
		button6.setOnClickListener(this);
		button7.setOnClickListener(this);
		button8.setOnClickListener(this);
		button9.setOnClickListener(this);
		
		exit = (Button) rootView.findViewById(R.id.exit);
		
		exit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0)
			{
				getActivity().finish();
			}
		});
		
		return rootView;
	}

	public void onClick(View v)
	{

		Intent intent = new Intent(Intent.ACTION_VIEW);
		
		// Only three ids map to a listing; taps on the other six buttons reach default and start
		// nothing.
		switch (v.getId())
		{
			case R.id.blood_preser:

				// These three listings differ from the ones MoreAppsact opens for the same ids.
				intent.setData(Uri.parse("market://details?id=com.wasami.fingerprint.blood.pressure.detector"));
				Main.openListing(getActivity(), intent);

				break;

			case R.id.wifi:

				intent.setData(Uri.parse("market://details?id=com.wasami.wifi.password.hacker"));
				Main.openListing(getActivity(), intent);

				break;

			case R.id.blur:

				intent.setData(Uri.parse("market://details?id=com.wasami.blur.image.background"));
				Main.openListing(getActivity(), intent);

				break;
			default:
				break;
		}
	}

}

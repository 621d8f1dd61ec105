/*
 * Lets the user pick a call-screen style by tapping one of four images. Each tap stores a label
 * under "androidVersion" in the "janFakeCall" preferences and closes the activity; AlarmReceiver
 * later matches that label to pick the screen to start. The banner ad loads on create, and the
 * interstitial is created and loaded there too. Only the Samsung S3 choice tries to show the
 * interstitial.
 */
package com.ixrenia.fake.call.and.sms;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Android_Version extends Activity implements View.OnClickListener{
	ImageView imageId_samsungs2;
	ImageView imageId_samsungs3;
	ImageView imageId_samsungs5;
	ImageView imageId_Htc;

	SharedPreferences.Editor editor;

	private AdView adView;

	private AdRequest adrequest;

	private InterstitialAd InterstitialAd;

	private InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.android_version);

		// The interstitial must be created and given its unit id before requestNewInterstitial
		// runs, because that method loads into this field.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.interst_adid));
		// Load ads into Interstitial Ads
		requestNewInterstitial();

		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest banner_adRequest = new AdRequest.Builder().build();
		adView.loadAd(banner_adRequest);

		// prefs must be set here, before any click arrives, since every onClick branch edits it.
		prefs = getSharedPreferences("janFakeCall", Context.MODE_PRIVATE);

		imageId_samsungs2 = (ImageView)findViewById(R.id.imageId_samsungs2);
		imageId_samsungs3 = (ImageView)findViewById(R.id.imageId_samsungs3);
		imageId_samsungs5 = (ImageView)findViewById(R.id.imageId_samsungs5);
		imageId_Htc = (ImageView)findViewById(R.id.imageId_Htc);

		imageId_samsungs2.setOnClickListener(this);
		imageId_samsungs3.setOnClickListener(this);
		imageId_samsungs5.setOnClickListener(this);
		imageId_Htc.setOnClickListener(this);
	}
	
	
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imageId_samsungs2) {
			editor = prefs.edit();
			// The stored text must keep the substring AlarmReceiver checks with contains, here
			// "Samsung S2"; renaming either side breaks the match.
			editor.putString("androidVersion","Samsung S2");
			editor.apply();
			finish();
		}

		if(v.getId() == R.id.imageId_samsungs3) {
			editor = prefs.edit();
			editor.putString("androidVersion", "Samsung S3");
			editor.apply();

			// A loaded ad is shown now. Otherwise a new load starts so a later tap can show one.
			// The close listener set below also reloads after the ad is dismissed. finish still
			// runs right after, whether or not an ad was shown.
			if (interstitialAd != null && interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
			else {
				// load new ads
				requestNewInterstitial();
			}
			// Called when dismiss screen of ad.
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					requestNewInterstitial();
				}
			});
			finish();
		}

		if(v.getId() == R.id.imageId_samsungs5) {
			editor = prefs.edit();
			editor.putString("androidVersion", "Samsung S5");
			editor.apply();
			finish();
		}

		if (v.getId() == R.id.imageId_Htc) {
			editor = prefs.edit();
			// This label is the exact substring AlarmReceiver looks for to start the Htc screen.
			editor.putString("androidVersion","htc_version_selecter");
			editor.apply();
			finish();
		}
	}
	
	int BackPressed = 0;
	
	SharedPreferences prefs;

	/** Requests ads for Interstitial Ads. */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		// interstitialAd must already be non-null, which onCreate guarantees by assigning it
		// first.
		interstitialAd.loadAd(adRequest);
	}
}

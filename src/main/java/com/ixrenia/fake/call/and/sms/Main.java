/*
 * Builds the home screen: it loads a banner and an interstitial ad, pulses three promo icons that
 * open store listings, and routes its buttons to the quick call, quick SMS and scheduled list
 * screens. The single interstitialAd field is shared by the quick call, quick SMS and share paths.
 * Each path shows the ad if it is loaded, otherwise requests a new one, and then installs a
 * listener that reloads it on close. package_name is filled in onCreate and later read by the menu
 * and sharing code. Back presses are counted to choose between opening the more-apps screen and
 * closing.
 */
package com.ixrenia.fake.call.and.sms;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

@SuppressLint("NewApi")
public class Main extends Activity {

	/**
	 * interstitialAd is the one interstitial that every ad-gated action in this activity shows and
	 * reloads.
	 */
	private InterstitialAd InterstitialAd, interstitialAd;
	/**
	 * Counts back presses for the life of this activity instance; the shown code only increments
	 * it, so it starts at 0 again only when a new Main is created.
	 */
	int BackPressed = 0;
	Button btn_moreapps, btnQcall, btnQsms, btnQcallSMSList;
	/**
	 * Static so the menu and share code can read it; it is set in onCreate from the application
	 * context, so those paths rely on onCreate having run.
	 */
	public static String package_name;
	ImageView iv_app4, iv_app3, iv_app2;
	/**
	 * One VIEW intent reused by all three promo icons; each click replaces its data before
	 * starting it.
	 */
	Intent intent;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// ad
		interstitialAd = new InterstitialAd(this);
		// The ad unit id must be set before requestNewInterstitial calls loadAd, hence this order.
		interstitialAd.setAdUnitId(getResources().getString(
				R.string.interst_adid));
		requestNewInterstitial();
		// end of ad
		package_name = getApplicationContext().getPackageName();

		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest banner_adRequest = new AdRequest.Builder().build();
		adView.loadAd(banner_adRequest);


		iv_app4 = (ImageView) findViewById(R.id.iv_app4);
		iv_app3 = (ImageView) findViewById(R.id.iv_app3);
		iv_app2 = (ImageView) findViewById(R.id.iv_app2);
		btnQcall = (Button) findViewById(R.id.btnQcall);
		btnQsms = (Button) findViewById(R.id.btnQsms);
		btnQcallSMSList = (Button) findViewById(R.id.btnQcallSMSList);

		btn_moreapps = (Button) findViewById(R.id.btnMoreApps);


		// With only an end value given, each animator runs from the view's current scale (1.0 at
		// start) to 1.2 over 750 ms; INFINITE with REVERSE below turns this into a pulse from 1.0
		// to 1.2 and back, a full cycle every 1.5 s.
		ObjectAnimator scaleDown2 = ObjectAnimator.ofPropertyValuesHolder(
				iv_app2, PropertyValuesHolder.ofFloat("scaleX", 1.2f),
				PropertyValuesHolder.ofFloat("scaleY", 1.2f));
		scaleDown2.setDuration(750);

		ObjectAnimator scaleDown3 = ObjectAnimator.ofPropertyValuesHolder(
				iv_app3, PropertyValuesHolder.ofFloat("scaleX", 1.2f),
				PropertyValuesHolder.ofFloat("scaleY", 1.2f));
		scaleDown3.setDuration(750);

		ObjectAnimator scaleDown4 = ObjectAnimator.ofPropertyValuesHolder(
				iv_app4, PropertyValuesHolder.ofFloat("scaleX", 1.2f),
				PropertyValuesHolder.ofFloat("scaleY", 1.2f));
		scaleDown4.setDuration(750);

		scaleDown2.setRepeatCount(ObjectAnimator.INFINITE);
		scaleDown2.setRepeatMode(ObjectAnimator.REVERSE);

		scaleDown3.setRepeatCount(ObjectAnimator.INFINITE);
		scaleDown3.setRepeatMode(ObjectAnimator.REVERSE);

		scaleDown4.setRepeatCount(ObjectAnimator.INFINITE);
		scaleDown4.setRepeatMode(ObjectAnimator.REVERSE);

		scaleDown2.start();
		scaleDown3.start();
		scaleDown4.start();

		// shared VIEW intent for the promoted app icons
		intent = new Intent(Intent.ACTION_VIEW);


		iv_app2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				intent.setData(Uri
						.parse("market://details?id=com.ixrenia.zipper.screen.lock"));
				openListing(Main.this, intent);
			}
		});
		iv_app3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				intent.setData(Uri
						.parse("market://details?id=com.ixrenia.flash.alerts.on.call.sms"));
				openListing(Main.this, intent);
			}
		});
		iv_app4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				intent.setData(Uri
						.parse("market://details?id=com.ixrenia.caller.name.announcer.pro"));
				openListing(Main.this, intent);
			}
		});



		// Tries the store app's market scheme first; if no activity handles it,
		// ActivityNotFoundException is caught and the same search opens over http instead.
		btn_moreapps.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("market://search?q=pub:The+Next+Studio+Apps")));

				} catch (ActivityNotFoundException e) {

					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/search?q=pub:The+Next+Studio+Apps")));
				}
			}
		});

		btnQcall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// If the ad is ready, the quick call screen is started and the ad is shown over
				// it; otherwise a fresh load is requested and the screen opens without an ad.
				if (interstitialAd != null && interstitialAd.isLoaded()) {

					startActivity(new Intent(Main.this, quick_call.class));
					interstitialAd.show();
				} else {
					requestNewInterstitial();
					startActivity(new Intent(Main.this, quick_call.class));
				}
				// Setting the listener on every click replaces any earlier one, including the
				// share handler, so after this click, closing the ad only triggers a reload.
				interstitialAd.setAdListener(new AdListener() {

					public void onAdClosed() {
						requestNewInterstitial();
					}
				});


			}
		});

		btnQsms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (interstitialAd != null && interstitialAd.isLoaded()) {
					startActivity(new Intent(Main.this, quick_sms.class));
					interstitialAd.show();
				} else {
					requestNewInterstitial();
					startActivity(new Intent(Main.this, quick_sms.class));
				}
				interstitialAd.setAdListener(new AdListener() {

					public void onAdClosed() {
						requestNewInterstitial();
					}
				});

			}
		});

		btnQcallSMSList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Main.this, Scheduled_fakecall_List.class));
			}
		});
	}

	/**
	 * First press: the count becomes 1, which is below 2, so the more-apps screen opens and this
	 * activity stays; second press: the count becomes 2 and the activity finishes, as does every
	 * later press.
	 */
	@Override
	public void onBackPressed() {
		BackPressed++;

		if (BackPressed < 2) {
			Intent i = new Intent(this, MoreAppsact.class);
			startActivity(i);

		} else {
			finish();

		}
	}

	private void showEditDialog() {

	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionbar_menu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			// Opens this app's own listing through the market scheme, falling back to the web
			// listing when no store app resolves it.
			case R.id.action_like:
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + package_name)));
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ package_name)));
				}
				break;

			case R.id.action_share:
				// When an ad is ready, sharing is deferred: only the ad is shown and the chooser
				// opens from onAdClosed below; otherwise a new load is requested and the chooser
				// opens at once.
				if (interstitialAd != null && interstitialAd.isLoaded()) {
					interstitialAd.show();
				} else {
					requestNewInterstitial();
					ShareApp();
				}
				// The listener stays attached after it runs, so a later ad close also reloads and
				// opens the share chooser until another button replaces it.
				interstitialAd.setAdListener(new AdListener() {

					public void onAdClosed() {
						requestNewInterstitial();
						ShareApp();


					}
				});


				break;

			case R.id.action_more_apps:
				try {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("market://search?q=pub:The+Next+Studio+Apps")));

				} catch (ActivityNotFoundException e) {

					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/search?q=pub:The+Next+Studio+Apps")));
				}
				break;
		}
		return true;
	}

	/**
	 * Sends a plain-text ACTION_SEND whose subject is the app name and whose text is the https
	 * store link ending in this app's package_name; createChooser shows the picker even when a
	 * default target exists.
	 */
	private void ShareApp() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = "https://play.google.com/store/apps/details?id="
				+ package_name;
		String shareSub = getString(R.string.app_name);
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent,
				"Share Link to this app via"));
	}

	/**
	 * Opens a market:// listing, or the same listing on the web when no store app handles it.
	 */
	static void openListing(Context context, Intent listing) {
		try {
			context.startActivity(listing);
		} catch (ActivityNotFoundException e) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(listing.getDataString()
					.replace("market://", "http://play.google.com/store/apps/"))));
		}
	}

	/**
	 * Builds a three-item list dialog; onClick maps index 0 to rate, 1 to more apps and 2 to
	 * finishing, so the array order must match those branches.
	 */
	protected void exitDialogue() {

		CharSequence[] items = {
				getString(R.string.rateme5),
				getString(R.string.moreapps), getString(R.string.exitapp) };
		AlertDialog.Builder builder = new AlertDialog.Builder(Main.this,
				android.R.style.Theme_DeviceDefault_Light_Dialog);
		builder.setTitle(R.string.app_name);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if (item == 0) {
					String appPackageName = getPackageName();
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://details?id=" + appPackageName)));
					} catch (ActivityNotFoundException anfe) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ appPackageName)));
					}
				} else if (item == 1) {
					try {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("market://search?q=pub:The+Next+Studio+Apps")));

					} catch (ActivityNotFoundException e) {

						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/developer?id=The+Next+Studio+Apps")));
					}
				} else if (item == 2) {
					finish();
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Each call builds a fresh empty AdRequest and loads it into the shared interstitialAd;
	 * callers use it both when no ad is ready and after one closes.
	 */
	private void requestNewInterstitial() {

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}
}

/*
 * Checks the home screen: its buttons open the quick call, quick SMS and scheduled list screens,
 * its promo icons and menu open store listings, share opens a chooser, and back and the exit
 * dialog behave as expected. The click and menu helpers return the intent that the action started.
 * withoutAStoreApp is shared with MoreAppsTest to make market links fail, so the web fallback can
 * be checked.
 */
package com.ixrenia.fake.call.and.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Menu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/**
	 * Expected data strings: the publisher search and this app's own listing, each under the
	 * market scheme.
	 */
	private static final String MORE_APPS = "market://search?q=pub:The+Next+Studio+Apps";
	private static final String OWN_LISTING = "market://details?id=com.ixrenia.fake.call.and.sms";

	private Main main;

	@Before
	public void start() {
		main = Robolectric.buildActivity(Main.class).setup().get();
	}

	private Intent next() {
		return shadowOf(main).getNextStartedActivity();
	}

	private Intent click(int id) {
		main.findViewById(id).performClick();
		return next();
	}

	/**
	 * A RoboMenu filled by the screen's own onCreateOptionsMenu, so findItem resolves the real
	 * menu ids before the item is selected.
	 */
	private Intent menu(int id) {
		Menu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		main.onOptionsItemSelected(menu.findItem(id));
		return next();
	}

	@Test
	public void homeButtonsOpenQuickCallQuickSmsAndTheScheduledList() {
		assertEquals(quick_call.class.getName(), click(R.id.btnQcall).getComponent().getClassName());
		assertEquals(quick_sms.class.getName(), click(R.id.btnQsms).getComponent().getClassName());
		assertEquals(Scheduled_fakecall_List.class.getName(),
				click(R.id.btnQcallSMSList).getComponent().getClassName());
	}

	@Test
	public void promoIconsMoreAppsAndMenuOpenStoreListings() {
		assertEquals("market://details?id=com.ixrenia.zipper.screen.lock",
				click(R.id.iv_app2).getDataString());
		assertEquals("market://details?id=com.ixrenia.flash.alerts.on.call.sms",
				click(R.id.iv_app3).getDataString());
		assertEquals("market://details?id=com.ixrenia.caller.name.announcer.pro",
				click(R.id.iv_app4).getDataString());
		assertEquals(MORE_APPS, click(R.id.btnMoreApps).getDataString());
		assertEquals(OWN_LISTING, menu(R.id.action_like).getDataString());
		assertEquals(MORE_APPS, menu(R.id.action_more_apps).getDataString());
	}

	/** A phone with a browser and no store app: only http links open. */
	static void withoutAStoreApp(Activity activity) throws Exception {
		// Registers a browser activity whose VIEW filter accepts only http. With
		// checkActivities(true), Robolectric makes startActivity throw when no registered activity
		// resolves the intent, so a market intent fails and only the web form can start.
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.View");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
		packageManager.addActivityIfNotPresent(browser);
		packageManager.addIntentFilterForActivity(browser, web);
		shadowOf(activity.getApplication()).checkActivities(true);
	}

	@Test
	public void storeLinksFallBackToTheWebWhenNothingHandlesMarket() throws Exception {
		withoutAStoreApp(main);

		// With market unresolvable, the same listings are expected as http web addresses carrying
		// the same query or package id.
		assertEquals("http://play.google.com/store/search?q=pub:The+Next+Studio+Apps",
				click(R.id.btnMoreApps).getDataString());
		assertEquals("http://play.google.com/store/apps/details?id=com.ixrenia.zipper.screen.lock",
				click(R.id.iv_app2).getDataString());
	}

	@Test
	public void shareOpensAChooserWithTheStoreLink() {
		Intent chooser = menu(R.id.action_share);

		// Share wraps an ACTION_SEND intent in a chooser, and the text it sends is the https web
		// address of this app's listing.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("https://play.google.com/store/apps/details?id=com.ixrenia.fake.call.and.sms",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void firstBackOpensMoreAppsAndSecondClosesHome() {
		// The first back opens MoreAppsact instead of closing. Only the second back finishes the
		// home screen.
		main.onBackPressed();
		assertEquals(MoreAppsact.class.getName(), next().getComponent().getClassName());
		assertFalse(main.isFinishing());

		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void exitDialogueRatesShowsMoreAppsOrExits() {
		main.exitDialogue();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// Three items in this order: rate, which opens the own listing; more apps, which keeps the
		// screen open; and exit, which finishes it.
		assertEquals(3, dialog.getItems().length);
		dialog.clickOnItem(0);
		assertEquals(OWN_LISTING, next().getDataString());

		main.exitDialogue();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(MORE_APPS, next().getDataString());
		assertFalse(main.isFinishing());

		main.exitDialogue();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertTrue(main.isFinishing());
	}
}

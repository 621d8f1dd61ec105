/*
 * Checks the more-apps activity and the more-apps dialog fragment. Each promo button must open a
 * market listing, rate opens this app's listing and exit closes. clickFor assumes the click
 * started an activity and fails with a null pointer otherwise. The dialog only maps three of its
 * buttons to listings, and when no store app is present both screens fall back to http web
 * listings.
 */
package com.ixrenia.fake.call.and.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

	private static String clickFor(Activity activity, View view) {
		view.performClick();
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	@Test
	public void moreAppsButtonsOpenTheirListingsRateAndExit() {
		MoreAppsact more = Robolectric.buildActivity(MoreAppsact.class).setup().get();
		// ids and apps are parallel: button i must open the listing whose package suffix is
		// apps[i].
		int[] ids = { R.id.blood_preser, R.id.wifi, R.id.blur, R.id.touch_screen, R.id.sketch,
				R.id.app_sharer, R.id.uninstaller, R.id.flash, R.id.flyes };
		String[] apps = { "slide.screen.lock.black.white", "slide.screen.lock.galaxy.s6",
				"slide.screen.lock.cities", "slide.screen.lock.fluffy", "voice.changer.with.effects",
				"zipper.screen.lock", "caller.name.announcer.pro", "flash.alerts.on.call.sms",
				"slide.screen.lock.flower" };
		for (int i = 0; i < ids.length; i++) {
			assertEquals("market://details?id=com.ixrenia." + apps[i],
					clickFor(more, more.findViewById(ids[i])));
		}
		assertEquals("market://details?id=com.ixrenia.fake.call.and.sms",
				clickFor(more, more.findViewById(R.id.rate)));

		more.findViewById(R.id.exit).performClick();
		assertTrue(more.isFinishing());
	}

	private static View showDialogue(FragmentActivity host) {
		MoreAppsDialogue dialogue = new MoreAppsDialogue();
		// show commits the fragment transaction later, so the looper is idled before getView;
		// without that idle the view would still be null.
		dialogue.show(host.getSupportFragmentManager(), "more");
		ShadowLooper.idleMainLooper();
		return dialogue.getView();
	}

	@Test
	public void dialogueOpensItsThreeMappedListingsAndExitFinishesTheHost() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		View view = showDialogue(host);

		assertEquals("market://details?id=com.wasami.fingerprint.blood.pressure.detector",
				clickFor(host, view.findViewById(R.id.blood_preser)));
		assertEquals("market://details?id=com.wasami.wifi.password.hacker",
				clickFor(host, view.findViewById(R.id.wifi)));
		assertEquals("market://details?id=com.wasami.blur.image.background",
				clickFor(host, view.findViewById(R.id.blur)));
		// The sketch button in the dialog starts nothing, so no intent is queued.
		view.findViewById(R.id.sketch).performClick();
		assertNull(shadowOf(host).getNextStartedActivity());

		view.findViewById(R.id.exit).performClick();
		// Exit in the dialog finishes the hosting activity, not only the dialog.
		assertTrue(host.isFinishing());
	}

	@Test
	public void promoButtonsOpenTheWebListingWhenNoStoreAppIsThere() throws Exception {
		MoreAppsact more = Robolectric.buildActivity(MoreAppsact.class).setup().get();
		// The package manager and the activity check live in the shared application, so the
		// FragmentActivity host built below also sees only the browser.
		MainTest.withoutAStoreApp(more);
		assertEquals("http://play.google.com/store/apps/details?id=com.ixrenia.slide.screen.lock.flower",
				clickFor(more, more.findViewById(R.id.flyes)));

		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		assertEquals("http://play.google.com/store/apps/details?id=com.wasami.wifi.password.hacker",
				clickFor(host, showDialogue(host).findViewById(R.id.wifi)));
	}
}

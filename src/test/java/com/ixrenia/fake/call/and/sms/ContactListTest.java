/*
 * Checks the contact picker. start registers three contact rows under the contacts authority, then
 * opens ContactList with the exact intent that quick_call's contact button starts. The list is
 * made visible and its rows populated, so that getChildAt can reach them. A saved number keeps
 * only its digits: a number with spaces is saved without them, and a leading plus and the spaces
 * are dropped from the others.
 */
package com.ixrenia.fake.call.and.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class ContactListTest {

	private ContactList contacts;
	private ListView list;
	private SharedPreferences prefs;

	@Before
	public void start() {
		TableProvider.register(ContactsContract.AUTHORITY,
				new String[] { "_id", "display_name", "data1" },
				new Object[] { 1, "Anna", "+44 20 7946 0000" },
				new Object[] { 2, "Ben", "555 0100" },
				new Object[] { 3, "Cleo", "+1 555 0199" });
		quick_call call = Robolectric.buildActivity(quick_call.class).setup().get();
		call.findViewById(R.id.btnImgContact).performClick();
		Intent pick = shadowOf(call).getNextStartedActivity();
		// visible() attaches the window, which populateItems needs to lay out real child rows.
		contacts = Robolectric.buildActivity(ContactList.class, pick).setup().visible().get();
		list = (ListView) contacts.findViewById(R.id.listView1);
		shadowOf(list).populateItems();
		prefs = contacts.getSharedPreferences("janFakeCall", Context.MODE_PRIVATE);
	}

	private TextView row(int position) {
		return (TextView) list.getChildAt(position).findViewById(R.id.textView1);
	}

	@Test
	public void tappingAContactSavesItAsTheCallerAndCloses() {
		assertEquals(3, list.getChildCount());
		// Row text is the name with three leading spaces.
		assertEquals("   Ben", row(1).getText().toString());

		row(1).performClick();

		assertEquals("Ben", prefs.getString("name", null));
		// The stored number has its space removed.
		assertEquals("5550100", prefs.getString("number", null));
		assertTrue(contacts.isFinishing());
	}

	@Test
	public void theLastMarkedContactWinsAndATapAgainUnmarks() {
		// Tapping the third contact and then the first leaves the third one saved. A second tap on
		// the third contact then leaves the first one's name and digits stored.
		row(2).performClick();
		row(0).performClick();
		assertEquals("Cleo", prefs.getString("name", null));
		assertEquals("15550199", prefs.getString("number", null));

		row(2).performClick();
		assertEquals("Anna", prefs.getString("name", null));
		assertEquals("442079460000", prefs.getString("number", null));
	}

	@Test
	public void contactsThatCannotBeReadGiveAnEmptyList() {
		// Registering null removes the contacts provider. The screen must still open and show an
		// empty list rather than fail.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, null);
		ContactList none = Robolectric.buildActivity(ContactList.class).setup().get();

		assertEquals(0, ((ListView) none.findViewById(R.id.listView1)).getCount());
	}

	@Test
	public void cancelCloses() {
		contacts.findViewById(R.id.btn_cancel).performClick();
		assertTrue(contacts.isFinishing());
	}
}

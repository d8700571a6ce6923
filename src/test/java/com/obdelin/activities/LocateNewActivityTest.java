/*
 * Drives the Locate Us tab (tab 2). It checks the list of locations sorted by distance from the
 * fix, and each location's details: address layout, the call buttons with their confirmation
 * dialog, and the email buttons. Several tests change phones or address fields on the LocateUs
 * singleton's contacts and then reopen the details, which are rebuilt from that data. Item
 * positions refer to the on-screen order for the fix that launch() uses.
 */
package com.obdelin.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.locateus.LocateUs;
import com.android.soap.Contact;
import com.android.soap.Phone;
import com.android.soap.SoapRequest;
import com.cyvidex.eyecaremtown.EyeDoc;
import com.cyvidex.vision20.AppTest;
import com.cyvidex.vision20.R;

import device.Device;

public class LocateNewActivityTest extends AppTest {

	private Activity mLocate;

	@Test
	public void listsNearestFirstAndTapOpensDetails() throws Exception {
		// the data lists Downtown first: only the sort by distance puts Lakeside, near this fix, first
		mLocate = openTab(Device.launch(39.68, -89.70), 2);
		ListView iList = (ListView) mLocate.findViewById(R.id.LocateUsNewMainListView);
		// Reads the rows the list has laid out, not the adapter, so the test checks what is on
		// screen.
		String[] iRows = new String[iList.getChildCount()];
		for (int i = 0; i < iRows.length; i++)
			iRows[i] = ((TextView) iList.getChildAt(i).findViewById(R.id.mRowTextView)).getText().toString();
		assertArrayEquals(new String[] { "Lakeside Office", "West Side Office", "Downtown Office" }, iRows);
		shadowOf(iList).performItemClick(2);
		assertEquals("Downtown Office", text(mLocate, R.id.LocateUsNewDataTxtViewTitle));
		// The address puts each part on its own line, joins city and state with a comma and no
		// space, and adds the zip after ", ".
		assertEquals("100 Main Street\nSuite 200\nSpringfield,IL, 62701\nUSA", text(mLocate, R.id.LocateUsNewDataTxtViewAddrss));
	}

	@Test
	public void callButtonsAskThenCall() throws Exception {
		// From the default fix, row 0 is Downtown Office.
		openDetails(0);
		call(R.id.LocateUsNewDataBttnCall, "217-555-0100");
		call(R.id.LocateUsNewDataBttnEmergencyNum, "217-555-0199");
	}

	@Test
	public void emailButtonsStartEmails() throws Exception {
		openDetails(0);
		email(R.id.LocateUsNewDataBttnEmail, "downtown@vendor.example", "Question for the office");
		email(R.id.LocateUsNewDataBttnOdrContact, "orders@vendor.example", "Contact lens order");
	}

	@Test
	public void backReturnsToListThenHome() throws Exception {
		TabActivity iEyeDoc = launch();
		mLocate = openTab(iEyeDoc, 2);
		shadowOf((ListView) mLocate.findViewById(R.id.LocateUsNewMainListView)).performItemClick(0);
		mLocate.findViewById(R.id.LocateUsNewDataBttnBack).performClick();
		assertNotNull(mLocate.findViewById(R.id.LocateUsNewMainListView));
		mLocate.onBackPressed();
		assertEquals(0, iEyeDoc.getTabHost().getCurrentTab());
	}

	@Test
	public void locationWithoutPhonesShowsNoCallButtons() throws Exception {
		// From the default fix, row 2 is Lakeside Office, which the data gives no phones, so both
		// call buttons are removed from the layout.
		openDetails(2);
		assertEquals("Lakeside Office", text(mLocate, R.id.LocateUsNewDataTxtViewTitle));
		assertEquals(View.GONE, mLocate.findViewById(R.id.LocateUsNewDataBttnCall).getVisibility());
		assertEquals(View.GONE, mLocate.findViewById(R.id.LocateUsNewDataBttnEmergencyNum).getVisibility());
	}

	@Test
	public void memberWithOneLocationOpensOnItsDetails() throws Exception {
		// Loads the data for member 5678 directly instead of through Device.launch. That member
		// has a single location, so the tab skips the list.
		new SoapRequest("5678", LATITUDE, LONGITUDE).sendRequest();
		TabActivity iEyeDoc = Robolectric.buildActivity(EyeDoc.class).setup().get();
		mLocate = openTab(iEyeDoc, 2);
		// The Locate Us tab is tagged "Contact Us".
		assertEquals("Contact Us", iEyeDoc.getTabHost().getCurrentTabTag());
		assertEquals("Lakeside Office", text(mLocate, R.id.LocateUsNewDataTxtViewTitle));
		assertEquals("45 Lake Shore Drive\nChatham,IL, 62629\nUSA", text(mLocate, R.id.LocateUsNewDataTxtViewAddrss));
	}

	@Test
	public void phonesGoToButtonsByTitle() throws Exception {
		openDetails(0);
		// These Phone objects are the ones the details screen reads, so changing their titles and
		// then calling reopenDetails shows the new titles.
		ArrayList<Phone> iPhones = LocateUs.getInstance().getContacts().get(0).getPhones();
		// an emergency title anywhere, in any case, takes the emergency button; the first other phone calls the office
		iPhones.get(0).setTitle("EMERGENCY Line");
		iPhones.get(1).setTitle("Front Desk");
		reopenDetails(0);
		assertEquals("EMERGENCY Line", text(mLocate, R.id.LocateUsNewDataBttnEmergencyNum));
		assertEquals("Front Desk", text(mLocate, R.id.LocateUsNewDataBttnCall));
		// two phones without one: the first is the emergency number, the second the office
		iPhones.get(0).setTitle("Optical");
		reopenDetails(0);
		assertEquals("Optical", text(mLocate, R.id.LocateUsNewDataBttnEmergencyNum));
		assertEquals("Front Desk", text(mLocate, R.id.LocateUsNewDataBttnCall));
		// a single phone hides the button that gets none: West Side's office phone, then as an emergency line
		reopenDetails(1);
		assertEquals(View.GONE, mLocate.findViewById(R.id.LocateUsNewDataBttnEmergencyNum).getVisibility());
		LocateUs.getInstance().getContacts().get(1).getPhones().get(0).setTitle("Emergency");
		reopenDetails(1);
		assertEquals("Emergency", text(mLocate, R.id.LocateUsNewDataBttnEmergencyNum));
		assertEquals(View.GONE, mLocate.findViewById(R.id.LocateUsNewDataBttnCall).getVisibility());
	}

	@Test
	public void addressLeavesOutEmptyParts() throws Exception {
		openDetails(0);
		// Clearing state and country shows which parts the address builder leaves out when they
		// are empty.
		Contact iWestSide = LocateUs.getInstance().getContacts().get(1);
		iWestSide.setState("");
		iWestSide.setCountry("");
		reopenDetails(1);
		// no Line2 line, the zip on its own line without a state, no country
		assertEquals("2500 West Wabash Avenue\nSpringfield,\n62704", text(mLocate, R.id.LocateUsNewDataTxtViewAddrss));
	}

	private void openDetails(int iPosition) throws Exception {
		mLocate = openTab(launch(), 2);
		shadowOf((ListView) mLocate.findViewById(R.id.LocateUsNewMainListView)).performItemClick(iPosition);
	}

	private void reopenDetails(int iPosition) {
		// Back from the details returns to the list, and a new tap rebuilds the details from the
		// current LocateUs data.
		mLocate.onBackPressed();
		shadowOf((ListView) mLocate.findViewById(R.id.LocateUsNewMainListView)).performItemClick(iPosition);
	}

	private void call(int iButton, String iNumber) {
		mLocate.findViewById(iButton).performClick();
		AlertDialog iDialog = ShadowAlertDialog.getLatestAlertDialog();
		// The confirmation dialog shows only the number; confirming it must start ACTION_CALL on
		// "tel:" plus that number.
		assertEquals(iNumber, shadowOf(iDialog).getMessage().toString());
		iDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the dialog button posted, so the call intent has been started before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent iIntent = shadowOf(mLocate).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, iIntent.getAction());
		assertEquals("tel:" + iNumber, iIntent.getDataString());
	}

	private void email(int iButton, String iTo, String iSubject) {
		mLocate.findViewById(iButton).performClick();
		// An email button starts its intent at once, with no dialog: one recipient and the
		// expected subject.
		Intent iIntent = shadowOf(mLocate).getNextStartedActivity();
		assertArrayEquals(new String[] { iTo }, iIntent.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(iSubject, iIntent.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}

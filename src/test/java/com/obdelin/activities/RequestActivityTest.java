/*
 * Drives the appointment request form opened from a location's details on the Locate Us tab. It
 * checks that the date spinner begins tomorrow and that choosing a date refills the time spinner
 * with that weekday's slots for that location, or "N/A" on a closed day. It also checks that the
 * form is refused with a toast when a field is empty or the day is closed, and otherwise sends the
 * request by email and closes the form.
 */
package com.obdelin.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.cyvidex.vision20.AppTest;
import com.cyvidex.vision20.R;

import device.Device;

public class RequestActivityTest extends AppTest {

	private Activity mRequest;

	@Test
	public void datesStartTomorrowWithEachDaysSlots() throws Exception {
		open();
		Calendar iTomorrow = Calendar.getInstance();
		iTomorrow.add(Calendar.DATE, 1);
		// Dates are formatted in US English, for example "Monday, 03/04/2024", and the first one
		// is tomorrow.
		assertEquals(new SimpleDateFormat("EEEE, MM/dd/yyyy", Locale.US).format(iTomorrow.getTime()), items(R.id.mRequestSpinnerDate).get(0));
		pickDate("Saturday");
		// Downtown's Saturday slots run hourly from 09:00 AM to 12:00 PM; on Sunday the office is
		// closed.
		assertEquals(List.of("09:00 AM", "10:00 AM", "11:00 AM", "12:00 PM"), items(R.id.mRequestSpinnerTime));
		pickDate("Sunday");
		assertEquals(List.of("N/A"), items(R.id.mRequestSpinnerTime));
	}

	@Test
	public void incompleteFormOrClosedDayIsRefused() throws Exception {
		open();
		fill("Ann", "", "217-555-0123");
		pickDate("Monday");
		request();
		// The empty last name is reported, not the date; pickDate runs before request so only one
		// check fails.
		assertEquals("Please enter your last name", ShadowToast.getTextOfLatestToast());
		fill("Ann", "Lee", "217-555-0123");
		pickDate("Sunday");
		request();
		// A closed day is refused even when the form is complete. Neither case sends mail or
		// closes the form.
		assertEquals("The office is closed on that day, please choose another date", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(mRequest).getNextStartedActivity());
		assertFalse(mRequest.isFinishing());
	}

	@Test
	public void completeFormMailsThePracticeAndCloses() throws Exception {
		open();
		fill("Ann", "Lee", "217-555-0123");
		((EditText) mRequest.findViewById(R.id.mRequestEmail)).setText("ann@example.com");
		((EditText) mRequest.findViewById(R.id.mRequestNotes)).setText("New glasses");
		String iDate = pickDate("Monday");
		((Spinner) mRequest.findViewById(R.id.mRequestSpinnerTime)).setSelection(1);
		request();
		Intent iMail = shadowOf(mRequest).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, iMail.getAction());
		assertArrayEquals(new String[] { "appointments@vendor.example" }, iMail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Appointment request", iMail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The body lists the fields one per line in this order and uses the date text exactly as
		// the spinner shows it.
		assertEquals("I would like an appointment.\nName: Ann Lee\nCell Phone: 217-555-0123\nEmail: ann@example.com\nDate: " + iDate
				+ "\nTime: 10:00 AM\nNotes: New glasses", iMail.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(mRequest.isFinishing());
	}

	@Test
	public void anotherLocationOffersItsOwnHours() throws Exception {
		Activity iLocate = openTab(launch(), 2);
		open(iLocate, 0);
		// Cancel closes the form, and back returns Locate Us to its list so that another row can
		// be tapped.
		mRequest.findViewById(R.id.mRequestCancel).performClick();
		iLocate.onBackPressed();
		// West Side is closed on Saturdays, where Downtown offers 09:00 AM to 12:00 PM
		open(iLocate, 1);
		pickDate("Saturday");
		assertEquals(List.of("N/A"), items(R.id.mRequestSpinnerTime));
	}

	/** Opens the form from Downtown's details. */
	private void open() throws Exception {
		open(openTab(launch(), 2), 0);
	}

	/** Opens the form from the details of the location at iPosition in Locate Us's list. */
	private void open(Activity iLocate, int iPosition) throws Exception {
		shadowOf((ListView) iLocate.findViewById(R.id.LocateUsNewMainListView)).performItemClick(iPosition);
		iLocate.findViewById(R.id.LocateUsNewDataBttnReqAppnt).performClick();
		// The form is a separate activity; waitForLoad returns it once it has loaded.
		mRequest = Device.waitForLoad(iLocate);
	}

	private void fill(String iFirstName, String iLastName, String iCellPhone) {
		((EditText) mRequest.findViewById(R.id.mRequestFirstName)).setText(iFirstName);
		((EditText) mRequest.findViewById(R.id.mRequestLastName)).setText(iLastName);
		((EditText) mRequest.findViewById(R.id.mRequestCellPhone)).setText(iCellPhone);
	}

	/** Picks the first date on the given weekday and returns it. */
	private String pickDate(String iDay) {
		List<String> iDates = items(R.id.mRequestSpinnerDate);
		// The loop has no upper bound. It relies on the 28 dates containing every weekday, and it
		// throws IndexOutOfBoundsException if the day is not found.
		for (int i = 0; ; i++) {
			if (iDates.get(i).startsWith(iDay)) {
				((Spinner) mRequest.findViewById(R.id.mRequestSpinnerDate)).setSelection(i);
				// Idling lets the date spinner's selection listener run, which refills the time
				// spinner before the caller reads it.
				shadowOf(Looper.getMainLooper()).idle();
				return iDates.get(i);
			}
		}
	}

	private List<String> items(int iSpinner) {
		Spinner iSpinnerView = (Spinner) mRequest.findViewById(iSpinner);
		List<String> iItems = new ArrayList<String>();
		for (int i = 0; i < iSpinnerView.getCount(); i++)
			iItems.add((String) iSpinnerView.getItemAtPosition(i));
		return iItems;
	}

	private void request() {
		mRequest.findViewById(R.id.mRequestButtonRequest).performClick();
	}
}

/*
 * Builds the form from a RequestAppointment passed as the Serializable extra requestAppointment,
 * which must be present because its title is read at once. Choosing a date refills the time
 * spinner with that weekday's slots from TimeList. The Request button validates the fields and, if
 * they pass, hands an email to whichever app handles ACTION_SEND, then closes.
 */
package com.obdelin.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.soap.RequestAppointment;
import com.cyvidex.vision20.R;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.welnonex.lists.DateList;
import com.welnonex.lists.TimeList;

import java.util.ArrayList;

/**
 * The appointment form of a location: the patient's details, a date and a time slot, mailed to
 * the location's ToAddress.
 */
public class RequestActivity extends Activity implements AdapterView.OnItemSelectedListener,View.OnClickListener {
	private TextView mTitle;
	private EditText mRequestFirstName, mRequestLastName, mRequestCellPhone, mRequestEmail, mRequestNotes;
	private Spinner mRequestSpinnerDate, mRequestSpinnerTime;
	private Button mRequestButtonRequest, mRequestCancel;
	private RequestAppointment mRequestAppointment;
	/**
	 * Obtained once with the received record. getTimes reads its weekday lists on every date
	 * change.
	 */
	private TimeList mTimeList;
	/**
	 * Null until onCreate. onResume fetches it again if it is still null.
	 */
	private GoogleAnalyticsTracker mGoogleAnalyticsTracker = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.request);
		mGoogleAnalyticsTracker = GoogleAnalyticsTracker.getInstance();
		mRequestAppointment = (RequestAppointment)getIntent().getSerializableExtra("requestAppointment");
		// Must be set before any date is selected, since onItemSelected reads mTimeList.
		mTimeList = TimeList.getInstance(mRequestAppointment);

		mTitle = (TextView)findViewById(R.id.mTitle);
		mRequestFirstName = (EditText)findViewById(R.id.mRequestFirstName);
		mRequestLastName = (EditText)findViewById(R.id.mRequestLastName);
		mRequestCellPhone = (EditText)findViewById(R.id.mRequestCellPhone);
		mRequestEmail = (EditText)findViewById(R.id.mRequestEmail);
		mRequestNotes = (EditText)findViewById(R.id.mRequestNotes);
		mRequestSpinnerDate = (Spinner)findViewById(R.id.mRequestSpinnerDate);
		mRequestSpinnerTime = (Spinner)findViewById(R.id.mRequestSpinnerTime);
		mRequestButtonRequest = (Button)findViewById(R.id.mRequestButtonRequest);
		mRequestCancel = (Button)findViewById(R.id.mRequestCancel);

		mTitle.setText(mRequestAppointment.getTitle());
		// The time spinner is filled when a date is selected, which the spinner also reports for
		// its first date once it is laid out.
		mRequestSpinnerDate.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,DateList.getReqDateInstanceList()));
		mRequestSpinnerDate.setOnItemSelectedListener(this);
		mRequestButtonRequest.setOnClickListener(this);
		mRequestCancel.setOnClickListener(this);
	}

	@Override
	public void onItemSelected(AdapterView<?> iAdapterView, View iView, int iPosition, long iId) {
		// The text before the first comma is taken as the weekday, e.g. Monday,x gives Monday. An
		// item without a comma makes indexOf return -1 and substring throw.
		String iDate = (String)mRequestSpinnerDate.getItemAtPosition(iPosition);
		// A fresh adapter replaces the old slots, so a time picked for the previous date is
		// dropped.
		mRequestSpinnerTime.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,getTimes(iDate.substring(0,iDate.indexOf(',')))));
	}

	@Override
	public void onNothingSelected(AdapterView<?> iAdapterView) {
	}

	/**
	 * The time slots of a weekday, named as DateList names it ("Monday").
	 */
	private ArrayList<String> getTimes(String iDay) {
		// Matches are exact and case-sensitive. Any text that is none of the first six, a misspelt
		// day included, falls through to Saturday's list.
		if(iDay.equals("Sunday"))
			return mTimeList.getSun();
		if(iDay.equals("Monday"))
			return mTimeList.getMon();
		if(iDay.equals("Tuesday"))
			return mTimeList.getTue();
		if(iDay.equals("Wednesday"))
			return mTimeList.getWed();
		if(iDay.equals("Thursday"))
			return mTimeList.getThr();
		if(iDay.equals("Friday"))
			return mTimeList.getFri();
		return mTimeList.getSat();
	}

	@Override
	public void onClick(View iView) {
		if(iView == mRequestButtonRequest) {
			sendRequest();
		} else if(iView == mRequestCancel) {
			finish();
		}
	}

	/**
	 * Checks the form, then mails it and closes. The first mistake found is shown in a toast and
	 * nothing is sent.
	 */
	private void sendRequest() {
		// Null when the time spinner is empty or has not been filled yet.
		String iTime = (String)mRequestSpinnerTime.getSelectedItem();
		String iMistake = null;
		// Checked in the order first name, last name, cell phone, time. Email and notes may stay
		// empty.
		if(mRequestFirstName.length() == 0)
			iMistake = "Please enter your first name";
		else if(mRequestLastName.length() == 0)
			iMistake = "Please enter your last name";
		else if(mRequestCellPhone.length() == 0)
			iMistake = "Please enter your cell phone";
		// A weekday without hours has no slots at all; a closed one has the single slot "N/A".
		else if(iTime == null || iTime.equals("N/A"))
			iMistake = "The office is closed on that day, please choose another date";
		if(iMistake != null) {
			Toast.makeText(this,iMistake,Toast.LENGTH_SHORT).show();
			return;
		}
		// The form's own content comes first, then one line per field, so the mail begins with the
		// appointment record's text.
		String iText = mRequestAppointment.getContent()
				+ "\nName: " + mRequestFirstName.getText() + " " + mRequestLastName.getText()
				+ "\nCell Phone: " + mRequestCellPhone.getText()
				+ "\nEmail: " + mRequestEmail.getText()
				+ "\nDate: " + mRequestSpinnerDate.getSelectedItem()
				+ "\nTime: " + iTime
				+ "\nNotes: " + mRequestNotes.getText();
		Intent iIntent = new Intent(Intent.ACTION_SEND);
		iIntent.setType("text/plain");
		// EXTRA_EMAIL expects an array of recipients, hence the one-element array.
		iIntent.putExtra(Intent.EXTRA_EMAIL,new String[] {mRequestAppointment.getToAddress()});
		iIntent.putExtra(Intent.EXTRA_SUBJECT,mRequestAppointment.getSubject());
		iIntent.putExtra(Intent.EXTRA_TEXT,iText);
		// finish follows at once, so the form closes whether or not the mail is finally sent.
		startActivity(iIntent);
		finish();
	}

	/* Google analytics screen tracking */
	@Override
	protected void onResume() {
		// Repeats the lookup in case it gave null in onCreate. Tracking is skipped while the
		// tracker stays null.
		if(mGoogleAnalyticsTracker == null)
			mGoogleAnalyticsTracker = GoogleAnalyticsTracker.getInstance();
		if(mGoogleAnalyticsTracker != null){
			// MEMBER_ID must parse as a decimal integer, or parseInt throws before dispatch is
			// reached.
			mGoogleAnalyticsTracker.trackEvent(
					"View Screen",  // Category
					"Android",  // Action
					"Request Appointment",  // Label
					Integer.parseInt(getResources().getString(R.string.MEMBER_ID)));  // Value
			mGoogleAnalyticsTracker.dispatch();
		}
		super.onResume();
	}
}

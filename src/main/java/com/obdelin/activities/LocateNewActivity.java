/*
 * Shows one or more office locations in two screens. With more than one contact, a list screen
 * comes first, and tapping a row builds a details screen for that contact; with one contact the
 * details screen opens directly. The details screen sets up call, emergency, email, map,
 * directions, share and appointment buttons from the chosen Contact, and each button starts an
 * intent or dialog. Both screens carry an ad banner that a CountDownTimer rotates through
 * InitAddTask, which caches bitmaps in the shared HomeMenuItem ad list. mScreenShown records which
 * layout is inflated so back returns from details to the list, or switches the tab host to its
 * first tab.
 */
package com.obdelin.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.android.locateus.GetDirections;
import com.android.locateus.LocateUs;
import com.android.locateus.LocateUsNewMainLstViewAdapter;
import com.android.locateus.LocateUsShare;
import com.android.locateus.MapIt;
import com.android.locateus.PictureLoaderTask;
import com.android.soap.Address;
import com.android.soap.Adds;
import com.android.soap.Contact;
import com.android.soap.Email;
import com.android.soap.HomeMenuItem;
import com.android.soap.Phone;
import com.cyvidex.eyecaremtown.EyeDoc;
import com.cyvidex.vision20.R;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

/**
 * The activity is the listener for the list rows and for every button; onClick tells buttons apart
 * by comparing the clicked view with the stored button fields.
 */
public class LocateNewActivity extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener {
	private ListView mLstViewLocationList;
	private TextView mMainScreenTitle;
	private ImageView mPhoto;
	private Button mMainScreenBttnBack,mBttnDetailsShare;
	private TextView mDetailScreenTitle;
	private Button mBttnDeatilScrBack; 
	private Button mBttnDetailsCallOff , mBttnDetailsEmailOff;
	private Button mBttnDetailsGetDirection;
	private Button mBttnDetailsMapIt;
	private Button mBttnDetailsOrderContacts;
	private ProgressBar mProgressBarFormPhoto,  mAddDetailsProgressBar,mAddMainProgressBar;
	private TextView mTxtViewDetailsAddress;
	private LocateUsNewMainLstViewAdapter mMainLstViewAdapter;
	private Button  mBttnDetailsRequestAppoint;
	private Button mBttnDetailsEmergencyNum; 

	private ImageView mAddDetailsImageView,mImageAddToChange,mAddMainImageView ;
	private LocateUsShare mLocateUsShare;
	/**
	 * Holds LocateUs.MAINSCREEN or LocateUs.DETAILSSCREEN, set each time a layout is inflated and
	 * read only by goBack.
	 */
	private int mScreenShown;
	private Contact mSelectedContact;
	/**
	 * Set only when the matching phone is active and has a number, and cleared to null when the
	 * list screen is shown again; onClick ignores the call button while it is null or empty.
	 */
	private String mCallOffice;
	private Email mEmailOffice;
	/**
	 * Copied from the static EyeDoc.tabHost when the activity is constructed, so it holds whatever
	 * that field held at that moment.
	 */
	private TabHost mTabHost = EyeDoc.tabHost;
	private GoogleAnalyticsTracker mGoogleAnalyticsTracker = null;

	private String mEmergencyNumber;
	private LocateUs mLocateUs=null;
	private Address mOrderContacts;
	private HomeMenuItem mHomeMenuItem=null;
	private String mMainScreenTitleText;

	private ProgressBar mProgressaddToChange;
	/**
	 * Becomes true on the first timer tick; ShowAdd reads it to decide whether an existing timer
	 * must be cancelled before a new one is made.
	 */
	private Boolean mAddFlag=false;
	private CountDownTimer mCountDownTimer = null;
	/**
	 * Index of the ad picked on the latest tick; the banner's click handler reads it when the
	 * click happens, not when the handler is attached.
	 */
	int mAddNo=0;
	private Random mRandom = new Random();
	private InitAddTask mInitAddTask=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Fetched here and fetched again in onResume if it is still null.
		mGoogleAnalyticsTracker = GoogleAnalyticsTracker.getInstance();
		mLocateUs = LocateUs.getInstance();
		mHomeMenuItem=HomeMenuItem.getInstance();

		mLocateUsShare = new LocateUsShare(LocateNewActivity.this);
		// Needs at least one contact, because the single-contact branch reads get(0). With more
		// than one, the list screen is shown first. mScreenShown tells goBack which screen is shown.
		if(mLocateUs.getContacts().size() > 1)
		{
			// The list adapter is built from the same contact list that onItemClick indexes, so
			// row positions map straight to contacts.
			mScreenShown = LocateUs.MAINSCREEN;
			mMainLstViewAdapter = new LocateUsNewMainLstViewAdapter(this,mLocateUs.getContacts());
			showLocateUsMainScreen();
		}
		else
		{
			mScreenShown = LocateUs.DETAILSSCREEN;
		mSelectedContact = mLocateUs.getContacts().get(0);
		String iTitle = mSelectedContact.getTitle();
		initializeDetailsLayoutViews(iTitle);		}

		super.onCreate(savedInstanceState);
	}

	/**
	 * Inflating main page Layout  
	 */
	private void showLocateUsMainScreen() {
		// Inflating replaces the whole view tree, so every main screen view field is looked up
		// again after this call.
		setContentView(R.layout.locate_us_new_main);  
		mScreenShown = LocateUs.MAINSCREEN;

		mMainScreenTitleText = mHomeMenuItem.getContent();
		initializeMainLayoutViews(mMainLstViewAdapter,mMainScreenTitleText);
		String iPhotoUrl = HomeMenuItem.getInstance().getPhotoUrl();
		// The header photo loads asynchronously; the progress bar is handed over so the task can
		// manage it while loading.
		PictureLoaderTask iPictureLoaderTask = new PictureLoaderTask(iPhotoUrl,mPhoto,mProgressBarFormPhoto);
		iPictureLoaderTask.execute((Void)null);
		// Clears the previous contact's actions so its number or address cannot be used after
		// another contact is chosen.
		mCallOffice= null;
		mEmailOffice = null;
		mEmergencyNumber = null;
		mOrderContacts = null;
	}


	/**
	 * used for showing detail screen layout
	 * @param iTitle
	 */
	private void initializeDetailsLayoutViews(String iTitle) {
	
if(mSelectedContact!=null){
		// The details views are looked up again on each call because setContentView discards the
		// list screen's views.
		setContentView(R.layout.locate_us_new_details_modified);
		// Ad banner views
		mAddDetailsImageView=(ImageView)findViewById(R.id.LocateUsNewDataAddImageView);
		mAddDetailsProgressBar=(ProgressBar)findViewById(R.id.LocateUsNewDataAddProgressBar);
		// Called each time a screen is inflated, so the banner timer is pointed at this layout's
		// image and progress bar.
		ShowAdd(mAddDetailsImageView,mAddDetailsProgressBar);
		mScreenShown = LocateUs.DETAILSSCREEN;
		mDetailScreenTitle = (TextView)findViewById(R.id.LocateUsNewDataTxtViewTitle);		
		mTxtViewDetailsAddress = (TextView)findViewById(R.id.LocateUsNewDataTxtViewAddrss);
		mBttnDeatilScrBack = (Button)findViewById(R.id.LocateUsNewDataBttnBack);
		mBttnDetailsCallOff = (Button)findViewById(R.id.LocateUsNewDataBttnCall);
		mBttnDetailsEmailOff = (Button)findViewById(R.id.LocateUsNewDataBttnEmail);
		mBttnDetailsGetDirection = (Button)findViewById(R.id.LocateUsNewDataBttnGetDir);
		mBttnDetailsShare = (Button)findViewById(R.id.LocateUsNewDataBttnShare);
		mBttnDetailsMapIt = (Button)findViewById(R.id.LocateUsNewDataBttnMapIt);
		mBttnDetailsOrderContacts = (Button)findViewById(R.id.LocateUsNewDataBttnOdrContact);
		mBttnDetailsRequestAppoint = (Button)findViewById(R.id.LocateUsNewDataBttnReqAppnt);
		mBttnDetailsEmergencyNum = (Button)findViewById(R.id.LocateUsNewDataBttnEmergencyNum);
		
		mDetailScreenTitle.setText(iTitle);
		
		mBttnDeatilScrBack.setOnClickListener(this);
		mBttnDetailsCallOff.setOnClickListener(this);
		mBttnDetailsEmailOff.setOnClickListener(this);
		mBttnDetailsGetDirection.setOnClickListener(this);
		mBttnDetailsOrderContacts.setOnClickListener(this);
		mBttnDetailsRequestAppoint.setOnClickListener(this);
		mBttnDetailsEmergencyNum.setOnClickListener(this);
		mBttnDetailsMapIt.setOnClickListener(this);
		mBttnDetailsShare.setOnClickListener(this);
		// The six-argument form includes the country line; the share action uses the five-argument
		// form instead.
		String iAddress = generateAddress(mSelectedContact.getLine1(), mSelectedContact.getLine2(), 
				mSelectedContact.getCity(), mSelectedContact.getState(), mSelectedContact.getZip(),
				mSelectedContact.getCountry());
		mTxtViewDetailsAddress.setText(iAddress);
		// Runs after the buttons are looked up, because it hides or relabels them depending on how
		// many phones exist.
		handlePhoneNumbers(mSelectedContact.getPhones());
		// Email button initialization
		Email iEmail = mSelectedContact.getEmail();

		// The email button is set up only when the app id is "7"; otherwise it keeps the layout's
		// label and mEmailOffice is not set here.
		if(iEmail.getAppId().equals("7")){
			
		        // Checking Admin has checked isActive or not and that email id should not be empty.
		        if(Boolean.parseBoolean(iEmail.getIsActive()) && iEmail.getToAddress().length() > 0){
		        	mEmailOffice = iEmail;
		        	mBttnDetailsEmailOff.setText(iEmail.getTitle());
		        }else{
		        	mBttnDetailsEmailOff.setVisibility(View.GONE);
		        }
		}
		Address iOrderContact =  mSelectedContact.getOrderContacts();
		// The order button depends on the email's active flag, not on a flag of the order address.
		// Boolean.parseBoolean is true only for "true" in any case, and false for null or other
		// text.
		if(Boolean.parseBoolean(iEmail.getIsActive()) && (iOrderContact.getToAddress().length() > 0 || iOrderContact.getSubject().length() > 0) ){	
			mOrderContacts = iOrderContact;
			if(iOrderContact.getTitle() != null && iOrderContact.getTitle().length() > 0)
				mBttnDetailsOrderContacts.setText(iOrderContact.getTitle());
		}else{
			mBttnDetailsOrderContacts.setVisibility(View.GONE);
		}}
		// hiding map buttons when the contact's location has no latitude or longitude

		if(mSelectedContact.getLatitude() == null || mSelectedContact.getLongitude() == null 
				|| mSelectedContact.getLatitude().length() <= 0 || mSelectedContact.getLongitude().length() <= 0){
			mBttnDetailsMapIt.setVisibility(View.INVISIBLE);
			mBttnDetailsGetDirection.setVisibility(View.INVISIBLE);
		}
		// Share is hidden unless the flag parses as "true"; a null flag hides it.
		if(!Boolean.parseBoolean(mSelectedContact.getShowShare()) ){
			mBttnDetailsShare.setVisibility(View.INVISIBLE);
		}
		// The layout's default label stays unless the appointment has a non-empty title.
		if(mSelectedContact.getRequestAppointment().getTitle()!=null && mSelectedContact.getRequestAppointment().getTitle().length() > 0)
			mBttnDetailsRequestAppoint.setText(mSelectedContact.getRequestAppointment().getTitle());
	}

	/**
	 * function used for growing the address textview height by half of its current height
	 * @param iTxtViewDetailsAddress
	 */
	private void resizeAddressTextSize(TextView iTxtViewDetailsAddress) {
		// Measured height plus half the current height; for example, 60 and 60 give 60 + 30 = 90
		// pixels, which becomes the fixed layout height.
		int iTextViewDesiredSize = iTxtViewDetailsAddress.getMeasuredHeight()+(iTxtViewDetailsAddress.getHeight()/2);
		
		ViewGroup.LayoutParams iLayoutParams = iTxtViewDetailsAddress.getLayoutParams();
		iLayoutParams.height = iTextViewDesiredSize;
		iTxtViewDetailsAddress.setLayoutParams(iLayoutParams);
	}

	/**
	 * function used for handling the phone numbers
	 * @param iPhones
	 */
	private void handlePhoneNumbers(ArrayList<Phone> iPhones) {
		// With no phones, both buttons are hidden and neither number field is set, so neither
		// button can dial.
		if (iPhones.size()==0) {
			mBttnDetailsEmergencyNum.setVisibility(View.GONE);
			mBttnDetailsCallOff.setVisibility(View.GONE);
		} else if (iPhones.size()==1) {
			// With one phone, only one button is configured and the other is hidden.
			Phone iPhone = mSelectedContact.getPhones().get(0);
			if(iPhone.getTitle() != null && iPhone.getTitle().toLowerCase().contains("emergency")) {
				setEmergencyButton(iPhone);
				mBttnDetailsCallOff.setVisibility(View.GONE);
			} else {
				setCallOfficeButton(iPhone);
				mBttnDetailsEmergencyNum.setVisibility(View.GONE);
			}
		} else if (iPhones.size()>=2) {
			// Picks the first phone whose title contains "emergency", ignoring case, for the
			// emergency button and another phone for the office button. For example, titles
			// Office, Emergency Line and Fax give emergency index 1 and office index 0.
			int iPhoneIndexForEmerengencyNumber = checkIfEmergemcyNumberIsAvailable(iPhones);
			if(iPhoneIndexForEmerengencyNumber != -1){
				Phone iPhoneEmergency = iPhones.get(iPhoneIndexForEmerengencyNumber);
				setEmergencyButton(iPhoneEmergency);

				int iPhoneIndex = getIndexOthrThanEmerNumIndex(iPhoneIndexForEmerengencyNumber,iPhones.size());
				
				Phone iPhoneCallOffice=iPhones.get(iPhoneIndex);
				setCallOfficeButton(iPhoneCallOffice);
			}else{
				// With no phone titled as emergency, the first phone feeds the emergency button
				// and the second feeds the office button, whatever their titles say.
				Phone iPhoneEmergency = iPhones.get(0);
				setEmergencyButton(iPhoneEmergency);
				Phone iPhoneCallOffice=iPhones.get(1);
				setCallOfficeButton(iPhoneCallOffice);
			}
		}
	}

	/**
	 * returns the first index that differs from the emergency number index
	 */
	private int getIndexOthrThanEmerNumIndex(int iPhoneIndexForEmerengencyNumber,
			int iMaxSize) {
		// Starts at 0 and steps forward only while it equals the emergency index, staying below
		// iMaxSize - 1. Emergency at 0 with three phones gives 1; emergency at 2 gives 0. Callers
		// pass two or more phones, so the result differs from the emergency index.
		int iIndexNumber=0;
		while (iIndexNumber ==iPhoneIndexForEmerengencyNumber &&  iIndexNumber<iMaxSize-1) {
			iIndexNumber++;
		}
		return iIndexNumber;
	}
	/**
	 * function used for initializing call office button
	 * @param iPhone
	 */
	private void setCallOfficeButton(Phone iPhone) {
	   //Checking phone no. is active or not.
	   if(Boolean.parseBoolean(iPhone.getIsActive()) && iPhone.getPhonenumber().length() > 0){
		   mCallOffice = iPhone.getPhonenumber();
		   if(iPhone.getTitle() != null && iPhone.getTitle().length() > 0)
				mBttnDetailsCallOff.setText(iPhone.getTitle());
	   }	else{
		   mBttnDetailsCallOff.setVisibility(View.GONE);
	   }
	}

	/**
	 * function used for initializing emergency button
	 * @param iPhone
	 */
	private void setEmergencyButton(Phone iPhone) {
		//Checking phone no. is active or not.
		if(Boolean.parseBoolean(iPhone.getIsActive()) && iPhone.getPhonenumber().length() > 0){
		   mEmergencyNumber = iPhone.getPhonenumber();
		   if(iPhone.getTitle() != null && iPhone.getTitle().length() > 0)
			   mBttnDetailsEmergencyNum.setText(iPhone.getTitle());
	    }	else{
	    	mBttnDetailsEmergencyNum.setVisibility(View.GONE);
	    }
	}

	/**
	 * Function used for Checking that Emergency number is available or not 
	 * @param iPhones
	 * @return
	 */
	private int checkIfEmergemcyNumberIsAvailable(ArrayList<Phone> iPhones) {
		// A linear scan that returns the first match; phones with null titles are skipped, and -1
		// means none matched.
		for(int iCounter=0;iCounter < iPhones.size();iCounter++)
		{
			Phone iPhone = iPhones.get(iCounter);
			if(iPhone.getTitle() != null && iPhone.getTitle().toLowerCase().contains("emergency"))
			{
				return iCounter;
			}
		}
		return -1;
	}

	/**
	 * function used for generating full address of location
	 * @param iLine1
	 * @param iLine2
	 * @param iCity
	 * @param iState
	 * @param iZip
	 * @param iCountry
	 * @return
	 */
	private String generateAddress(String iLine1,String iLine2,String iCity,String iState,String iZip, String iCountry)
	{
		// Empty or null parts are skipped. For example, "12 Main St", no line2, "Springfield",
		// "IL", "62701", "USA" gives "12 Main St\nSpringfield,IL, 62701\nUSA". If line1 is empty
		// but line2 is set, the text starts with a newline.
		String iAddress="";
		if(iLine1!=null && iLine1.length()>0) {
			iAddress = iLine1;
		}

		if (iLine2!=null&&iLine2.length()>0) {
			iAddress = iAddress + "\n" + iLine2;
		}

		if (iCity!=null&&iCity.length()>0) {
			iAddress = iAddress + "\n" + iCity + ",";
		}

		if (iState!=null&&iState.length()>0) {
			iAddress = iAddress + iState + ",";
		}

		if (iZip!=null&&iZip.length()>0) {
			// Without a state, the zip goes on its own line instead of following the state.
			if (iState!=null&&iState.length()>0) {
				iAddress = iAddress + " " + iZip;
			} else {
				iAddress = iAddress + "\n" + iZip;
			}
		}

		if(iCountry != null && iCountry.length() > 0)
		{	
			iAddress = iAddress + "\n" + iCountry;
		}
		return iAddress;
	}

	/**
	 * function used for initializing main layout
	 * @param iBaseAdapter
	 * @param iScreenTitle
	 */
	private void initializeMainLayoutViews(BaseAdapter iBaseAdapter, String iScreenTitle) {
		mMainScreenTitle = (TextView)findViewById(R.id.LocateUsNewMainTxtViewName);
		mPhoto = (ImageView)findViewById(R.id.LocateUsNewMainImgViewPhoto);
		mProgressBarFormPhoto = (ProgressBar)findViewById(R.id.LocateUsNewMainProresss);  
		mMainScreenBttnBack = (Button)findViewById(R.id.LocateUsNewMainBttnBack);
		mLstViewLocationList = (ListView)findViewById(R.id.LocateUsNewMainListView);
		// Ad banner views
				mAddMainImageView=(ImageView)findViewById(R.id.LocateUsNewMainAddImageView);
				mAddMainProgressBar=(ProgressBar)findViewById(R.id.LocateUsNewMainAddProgressBar);
				ShowAdd(mAddMainImageView,mAddMainProgressBar);
		// A transparent cache color hint lets the list's background show through while scrolling
		// instead of a solid fill.
		mLstViewLocationList.setCacheColorHint(Color.TRANSPARENT);
		mLstViewLocationList.setAdapter(iBaseAdapter);

		// Rows and the back button report to this activity, which routes them in onItemClick and
		// onClick.
		mLstViewLocationList.setOnItemClickListener(this);

		mMainScreenBttnBack.setOnClickListener(this);

		mMainScreenTitle.setText(iScreenTitle);
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> iAdapterView, View iView, int iPosition, long iId) {
		 
			//Single contact data option is choosen
			mSelectedContact = mLocateUs.getContacts().get(iPosition);
			// The tapped position indexes the LocateUs contact list directly, then the details
			// layout replaces the list.
			String iTitle = mSelectedContact.getTitle();
			initializeDetailsLayoutViews(iTitle);
		

	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View iView) {
		// Dialing happens only through the confirmation dialog, and only when a number was stored
		// while the details screen was set up.
		if(iView == mBttnDetailsCallOff) {
			if(mCallOffice != null && mCallOffice.length() > 0  )
				showCallNumberDialog(this,mCallOffice);
		}else if(iView == mBttnDetailsEmergencyNum) {
			if(mEmergencyNumber != null && mEmergencyNumber.length() > 0  )
				showCallNumberDialog(this,mEmergencyNumber);
		} else if(iView == mBttnDetailsEmailOff) {
			if(mEmailOffice != null)
				SendEmail(mEmailOffice.getToAddress(),mEmailOffice.getSubject());
		} else if(iView == mBttnDetailsOrderContacts) {
			if(mOrderContacts != null )
				SendEmail(mOrderContacts.getToAddress(),mOrderContacts.getSubject());
		} else if(iView == mBttnDetailsGetDirection) {

			// Coordinates go as the raw strings from the contact under the extras "latitude" and
			// "longitude".
			Intent iIntent = new Intent(this,GetDirections.class);
			iIntent.putExtra("latitude", mSelectedContact.getLatitude());
			iIntent.putExtra("longitude", mSelectedContact.getLongitude());

			startActivity(iIntent);

		} else if(iView == mBttnDetailsMapIt) {
			Intent iIntent = new Intent(this,MapIt.class);
			iIntent.putExtra("latitude", mSelectedContact.getLatitude());
			iIntent.putExtra("longitude", mSelectedContact.getLongitude());
			// Address parts are added as extras only when they are non-null, so MapIt must allow
			// any of them to be missing.
			if(mSelectedContact.getLine1()!=null)
				iIntent.putExtra("line1",mSelectedContact.getLine1());
			if(mSelectedContact.getLine2()!=null)
				iIntent.putExtra("line2",mSelectedContact.getLine2());
			if(mSelectedContact.getCity()!=null)
				iIntent.putExtra("city",mSelectedContact.getCity());
			if(mSelectedContact.getState()!=null)
				iIntent.putExtra("state",mSelectedContact.getState());
			if(mSelectedContact.getZip()!=null)
				iIntent.putExtra("zip",mSelectedContact.getZip());
			if(mSelectedContact.getCountry()!=null)
				iIntent.putExtra("country",mSelectedContact.getCountry());
			startActivity(iIntent);
		} else if(iView == mBttnDeatilScrBack) {
			goBack();
		} else if(iView == mBttnDetailsRequestAppoint) {
			Intent iIntent = new Intent(this,RequestActivity.class);
			iIntent.putExtra("requestAppointment", mSelectedContact.getRequestAppointment());
			startActivity(iIntent);
		} else if(iView == mMainScreenBttnBack) {
			try {
				// Switches to the first tab; any exception here, such as from a null static tab
				// host, is only printed.
				Log.v("X" , "Locate "+ mTabHost); 
				System.out.println("mTabHost" + mTabHost);
				mTabHost.setCurrentTab(0);

		       			} catch(Exception e) {
				e.printStackTrace();
			}
		} else if(iView == mBttnDetailsShare) {
			// The shared text is the title, then the five-argument address, then "Phone - " with
			// the office number or nothing.
			String iPhoneNumber="";
			if(mCallOffice != null && mCallOffice.length() > 0  )
				iPhoneNumber=mCallOffice;
			mLocateUsShare.makeDialog("Share Location", 
					mSelectedContact.getTitle(),
					generateAddress(mSelectedContact.getLine1(), 
							mSelectedContact.getLine2(), 
							mSelectedContact.getCity(), 
							mSelectedContact.getState(), 
							mSelectedContact.getZip())+"\n"+
							"Phone - "+iPhoneNumber, 
							null);
		}
	}
	/**
	 * function used for generating the address text used when sharing the location
	 * @param iLine1
	 * @param iLine2
	 * @param iCity
	 * @param iState
	 * @param iZip
	 * @return
	 */
	private String generateAddress(String iLine1,String iLine2,String iCity,String iState,String iZip)
	{
		// Unlike the six-argument form, line2 joins with a space, the state has two leading spaces
		// and no trailing comma, and there is no country. The same example gives "12 Main
		// St\nSpringfield,  IL 62701".
		String iAddress="";

		if(iLine1!=null && iLine1.length()>0) {
			iAddress = iLine1;
		}

		if (iLine2!=null&&iLine2.length()>0) {
			iAddress = iAddress + " " + iLine2;
		} 

		if (iCity!=null&&iCity.length()>0) {
			iAddress = iAddress + "\n" + iCity + ",";
		}

		if (iState!=null&&iState.length()>0) {
			iAddress = iAddress + "  " + iState;
		}

		if (iZip!=null&&iZip.length()>0) {
			if (iState!=null&&iState.length()>0) {
				iAddress = iAddress + " " + iZip;
			} else {
				iAddress = iAddress + "\n" + iZip;
			}
		}
		return iAddress;
	}


	/**
	 * function open email from and set To address and subject and user can edit message
	 * @param toAddress
	 * @param subject
	 */
	private void SendEmail(String toAddress, String subject) {			
		// A plain-text ACTION_SEND with one recipient; a null address or subject is simply left
		// out, and the body is a single space.
		final Intent emailIntent = new  Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		if(toAddress != null){
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {toAddress});
		}
		if(subject != null){
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);			 
		}
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT," ");
		startActivity(emailIntent);
	}

	/**
	 * function  pop up dialog with call now and cancel button. if use click call now it give call to its mobile
	 * @param iContext
	 * @param iContactNumber
	 */
	private void showCallNumberDialog(Context iContext, final String iContactNumber){
		// The dialog cannot be dismissed by back or an outside tap, so the user must pick Call or
		// Cancel. ACTION_CALL dials directly and needs the CALL_PHONE permission.
		AlertDialog.Builder builder = new AlertDialog.Builder(iContext);
		builder.setMessage(iContactNumber)
		.setCancelable(false)
		.setPositiveButton("Call", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Intent mIntent = new Intent( Intent.ACTION_CALL,
						Uri.parse("tel:"+iContactNumber) );
				startActivity(mIntent);
			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	private void goBack() {
		// With several contacts, back from details returns to the list and back from the list
		// switches to the first tab. With one contact it always switches tabs. The default back
		// handling is never called, so the activity does not finish here.
		if(mLocateUs.getContacts().size() > 1)
		{
			
		switch (mScreenShown) {
		
		case LocateUs.DETAILSSCREEN:
			showLocateUsMainScreen();
			break;

		case LocateUs.MAINSCREEN:
			try {
				mTabHost.setCurrentTab(0);

					} catch(Exception e) {
				e.printStackTrace();
			}
			
		
		}
	}
		else
		{
			try {
				mTabHost.setCurrentTab(0);

					} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is passed to the share helper's Facebook client before the default
		// handling.
		mLocateUsShare.getFacebookClient().authorizeCallback(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The ad timer stops with the screen.
	 */
	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from touching this activity's views and starting download
		// tasks after it is destroyed.
		if(mCountDownTimer != null)
			mCountDownTimer.cancel();
		super.onDestroy();
	}

	/* Google analytics screen tracking */
	@Override
	protected void onResume() {		 
		if(mGoogleAnalyticsTracker == null)
			mGoogleAnalyticsTracker = GoogleAnalyticsTracker.getInstance();
		if(mGoogleAnalyticsTracker != null){
			// The event value is the MEMBER_ID string resource parsed as an int; a non-numeric
			// resource throws NumberFormatException here.
			mGoogleAnalyticsTracker.trackEvent(
					"View Screen",  // Category
					"Android",  // Action
					"Locate Us",  // Label
					Integer.parseInt(getResources().getString(R.string.MEMBER_ID)));  // Value
			mGoogleAnalyticsTracker.dispatch();
		}
		super.onResume();
	}
	
	
	private void ShowAdd(ImageView mImageView, ProgressBar mProgressBar) {

		// The banner targets live in fields shared with the timer and InitAddTask, so after a
		// screen change later ticks update the newly shown banner.
		mImageAddToChange = mImageView;
		mProgressaddToChange = mProgressBar;

		// With no ads, the banner and its progress bar are hidden and no timer runs.
		int CountDown = HomeMenuItem.getInstance().getAddList().size();
		if (CountDown != 0) {
			// mAddFlag is set only inside onTick, so an earlier timer is cancelled here only once
			// it has ticked at least once.
			if (mAddFlag) {
				mCountDownTimer.cancel();
			}

			// rotates a random ad every 15 seconds
			mCountDownTimer = new CountDownTimer(300000 * CountDown, 15000) {

				@Override
				public void onTick(long millisUntilFinished) {
					mAddFlag = true;
					if (HomeMenuItem.getInstance().getAddList().size() > 0) {
						// A fresh random index each tick, so the same ad can appear several times
						// in a row.
						mAddNo = mRandom.nextInt(HomeMenuItem.getInstance()
								.getAddList().size());

						System.out.println(mAddNo);

						for (int i = 0; i < HomeMenuItem.getInstance()
								.getAddList().size(); i++) {
							System.out.println(HomeMenuItem.getInstance()
									.getAddList().get(i).getDestinationUrl());
						}

						System.out.println(HomeMenuItem.getInstance()
								.getAddList().get(mAddNo).getImageUrl());
						String[] params = new String[1];
						params[0] = HomeMenuItem.getInstance().getAddList()
								.get(mAddNo).getImageUrl();

						// A new task is started on every tick; each one downloads or reuses the
						// bitmap for the chosen image URL.
						mInitAddTask = new InitAddTask();
						mInitAddTask.execute(params);

					} else {
						mImageAddToChange.setVisibility(View.GONE);
						mProgressaddToChange.setVisibility(View.GONE);
					}

					System.out.println("about to change");

					// The listener is attached again on each tick; an unparsable destination or a
					// missing handler is caught and only a toast is shown.
					mImageAddToChange
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									try {
										Intent mIntent = new Intent(
												Intent.ACTION_VIEW, Uri
														.parse(HomeMenuItem
																.getInstance()
																.getAddList()
																.get(mAddNo)
																.getDestinationUrl()));
										startActivity(mIntent);

									} catch (Exception e) {
										Toast.makeText(
												getApplicationContext(),
												"please try latter",
												Toast.LENGTH_SHORT).show();
									}
								}
							});

				}

				@Override
				public void onFinish() {
				}
			}.start();
		} else {
			mImageAddToChange.setVisibility(View.GONE);
			mProgressaddToChange.setVisibility(View.GONE);
		}
	}

	/**
	 * Fetches the banner bitmap off the UI thread, reusing and filling the bitmap cache held in
	 * the shared ad list, then shows the result or a failure toast.
	 */
	protected class InitAddTask extends AsyncTask<String, Integer, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bm = null;
			try {
				// Makes onProgressUpdate switch the banner to its spinner on the UI thread before
				// any download starts.
				publishProgress(1);

				for (int i = 0; i < HomeMenuItem.getInstance().getAddList()
						.size(); i++) {

					Adds mAdds = HomeMenuItem.getInstance().getAddList()
							.get(i);

					// Matches the ad by image URL; if several ads share a URL, the last download's
					// bitmap is returned.
					if (mAdds.getImageUrl().equals(params[0])) {
						// reuse the cached bitmap if this ad was already loaded
						if (mAdds.getImageBitmap() != null) {
							return mAdds.getImageBitmap();
						}

						// Assumes the URL content is an InputStream; any other type, or a network
						// error, lands in the generic catch and the task returns null.
						InputStream is = (InputStream) new URL(params[0])
								.getContent();
						bm = BitmapFactory.decodeStream(is);
						is.close();

						mAdds.setImageBitmap(bm);

						// Writes the same, now updated, object back into the shared list.
						HomeMenuItem.getInstance().getAddList().set(i, mAdds);
					}

				}

				// Stays null when no ad matches the URL, which onPostExecute treats as a failed
				// download.
				return bm;
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// The image is hidden even when a cached bitmap follows, so each tick briefly shows
			// the spinner.
			mImageAddToChange.setVisibility(View.GONE);
			mProgressaddToChange.setVisibility(View.VISIBLE);

		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);

			if (result == null) {
				// INVISIBLE keeps the banner's space on failure, while the spinner is removed
				// completely.
				mImageAddToChange.setVisibility(View.INVISIBLE);
				mProgressaddToChange.setVisibility(View.GONE);
				Toast.makeText(LocateNewActivity.this,
						"Unable to connect to internet",
						Toast.LENGTH_SHORT).show();
			} else {
				mImageAddToChange.setImageBitmap(result);
				mProgressaddToChange.setVisibility(View.GONE);
				mImageAddToChange.setVisibility(View.VISIBLE);
			}
		}
	}
}

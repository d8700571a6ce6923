/*
 * Shows directions in a WebView from the device's current position to a destination passed in as
 * latitude and longitude extras. onCreate checks whether GPS is on; if not, a dialog either opens
 * the location settings or falls back to the network provider. Both routes end in
 * startFetchingLocation, with mLocationProviderFlag recording the chosen provider. That method
 * shows a progress dialog, starts InitTask and registers for location updates; each fix loads a
 * directions page, the WebView feeds its load progress into the dialog, and InitTask dismisses the
 * dialog once it reads 100. onDestroy removes the updates and cancels the task.
 */
package com.android.locateus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.cyvidex.vision20.R;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class GetDirections extends Activity implements LocationListener, View.OnClickListener{

	private Button mBackButton = null;
	private WebView mWebView = null;
	
	private String mLatitude;
	private String mLongitude;
	private LocateUs mLocateUs = null;
	private ProgressDialog mProgressDialog = null;
	
	private GoogleAnalyticsTracker mGoogleAnalyticsTracker = null;
	
	/**
	 * Which provider startFetchingLocation listens to: 0 before a choice is made, 1 for GPS, 2 for
	 * network; with 0 no updates are requested.
	 */
	private int mLocationProviderFlag = 0;
	
	/**
	 * Set by startFetchingLocation and null until then, which is why onDestroy checks it before
	 * cancelling.
	 */
	private InitTask mInitTask = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getdirections);
		
		Intent iIntent = getIntent();
		// Both coordinates stay strings; they are only concatenated into the directions URL in
		// onLocationChanged, never parsed.
		mLatitude = iIntent.getStringExtra("latitude");
		mLongitude = iIntent.getStringExtra("longitude");
		
		mGoogleAnalyticsTracker = GoogleAnalyticsTracker.getInstance();
		
		mBackButton = (Button) findViewById(R.id.mGetDirectionsBackButton);
		mBackButton.setOnClickListener(this);
		
		mWebView = (WebView) findViewById(R.id.mGetDirectionsWebView);
		WebSettings webSettings = mWebView.getSettings();
		// JavaScript is switched on for the directions page that onLocationChanged loads into this
		// view.
		webSettings.setJavaScriptEnabled(true);
		
		LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		// With GPS already on, no dialog appears and fetching starts at once with GPS; otherwise
		// the choice is left to buildAlertMessageNoGps.
		if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
		{
			buildAlertMessageNoGps();
		}
		else
		{
			mLocationProviderFlag = 1;
			startFetchingLocation();
		}
	
	}
	
	/**
	 * Yes opens the settings screen and the flow resumes in onActivityResult; No picks the network
	 * provider and starts fetching. The dialog is not cancelable, so back does not dismiss it and
	 * the user has to press one of the two buttons.
	 */
	private void buildAlertMessageNoGps() {
	    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage(" GPS is disabled, do you want to enable it?\nPress No to get coarse location using network")
	           .setCancelable(false)
	           .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	               public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
	                    launchGPSOptions();
	               }
	           })
	           .setNegativeButton("No", new DialogInterface.OnClickListener() {
	               public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
	                    dialog.cancel();
	                    mLocationProviderFlag = 2;
	                    startFetchingLocation();
	               }
	           });
	    final AlertDialog alert = builder.create();
	    alert.show();
	}
	
	protected void launchGPSOptions() {
		final Intent intent = new Intent ( Settings.ACTION_LOCATION_SOURCE_SETTINGS ) ;
		// Request code 1 is the value onActivityResult matches to resume after the settings screen
		// closes.
		startActivityForResult ( intent, 1 ) ;		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch(requestCode)
		{
			case 1:
				// Only a cancelled result restarts fetching. A providers setting that lists GPS
				// selects GPS; any other selects network.
				if(resultCode == Activity.RESULT_CANCELED)
				{
					String provider = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
					if(provider != null && provider.contains(LocationManager.GPS_PROVIDER))
					{
						mLocationProviderFlag = 1;
					}
					else
					{
						mLocationProviderFlag = 2;
					}
					startFetchingLocation();
				}
				break;
		}
		
	}
	
	private void startFetchingLocation()
	{
		// A new dialog is built on each call; the WebView callbacks and InitTask all read
		// whichever one this field holds.
		mProgressDialog = new ProgressDialog(this);
		
		mProgressDialog.setCancelable(true);
		// Horizontal style with a max of 100 lines up with the WebView's 0 to 100 load progress.
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Cancelling the wait stops the polling task and closes the screen instead of leaving an
		// empty page.
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(@SuppressWarnings("unused") DialogInterface dialog) {
				Toast.makeText(GetDirections.this, "Retriving Direction cancelled...", Toast.LENGTH_SHORT).show();
				mInitTask.cancel(true);
				GetDirections.this.finish();
			}
		});
		mProgressDialog.setMessage("Please wait....");
		mProgressDialog.setTitle("");
		mProgressDialog.setMax(100);
		mProgressDialog.show();
		
		mInitTask = new InitTask();
		// InitTask runs on a background thread and polls the dialog's progress until it reaches
		// 100.
		mInitTask.execute((Void[]) null);
		
		mWebView.setWebChromeClient(new WebChromeClient() {
			public  void onProgressChanged(WebView view, int progress)
			{
				System.out.println("______________________________________________progress"+progress);
				// Page load progress is what moves the dialog toward the 100 that InitTask waits
				// for.
				mProgressDialog.setProgress(progress);
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url)
			{
			}
			public void onReceivedError(WebView view, int errorCode,String description,String failingUrl)
			{
				super.onReceivedError(view, errorCode, description, failingUrl);
				// On a load error the dialog is dismissed here, and the toast shows only if the
				// dialog was still up, so an error after the page finished stays silent.
				if(mProgressDialog.isShowing())
				{
					mProgressDialog.dismiss();
					Toast.makeText(GetDirections.this, "Unable to load from internet\nPlease try again latter\n "+errorCode, Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		LocationManager toLocationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		if(mLocationProviderFlag == 2)//use coarse location
		{
			// Minimum time 0 and distance 0 ask for every update the provider delivers; each one
			// reloads the page in onLocationChanged until onDestroy removes the listener.
			toLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0.0f, this); //to get coarse location using network
		}
		else
			if(mLocationProviderFlag==1)//use fine location
			{
				toLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0.0f, this);
			}
				
		// Updates are delivered on this thread's looper, so this assignment completes before the
		// first onLocationChanged call reads mLocateUs.
		mLocateUs = LocateUs.getInstance();
		
	}
	
	@Override
	public void onLocationChanged(Location iLocation) {
		if(iLocation != null)
		{
			double tempLatitude = iLocation.getLatitude();
			double tempLongitude = iLocation.getLongitude();
			// Directions load only when the shared LocateUs holds at least one address; with an
			// empty list the fix is ignored.
			if(mLocateUs.getAddress().size() >= 1)
			{
				// The fix becomes the start point in Double's default string form, so a fix at
				// 40.5, -73.9 gives saddr=40.5,-73.9; the two extras fill the end point.
				String stringAddress = "http://maps.google.com/maps?saddr="+tempLatitude+","+tempLongitude+"&daddr="+mLongitude+","+mLatitude;
				mWebView.loadUrl(stringAddress);
			}
		}
	}

	@Override
	public void onProviderDisabled(@SuppressWarnings("unused") String provider) {
	}

	@Override
	public void onProviderEnabled(@SuppressWarnings("unused") String provider) {

	}

	@Override
	public void onStatusChanged(@SuppressWarnings("unused") String provider, 
			@SuppressWarnings("unused") int status, @SuppressWarnings("unused") Bundle extras) {

	}

	@Override
	public void onClick(View v) {
		if(v == mBackButton)
		{
			finish();
		}
	}

	/**
	 * Leaving the screen stops the location updates and the wait for the page.
	 */
	@Override
	protected void onDestroy() {
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
		if(mInitTask != null)
		{
			mInitTask.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The value argument is parsed from the MEMBER_ID string resource, so a resource that is
		// not a whole number throws NumberFormatException each time the screen resumes; the event
		// is then dispatched right away.
		mGoogleAnalyticsTracker.trackEvent(
                "View Screen", // Category
                "Android", // Action
                "Get Direction", // Label
                Integer.parseInt(getResources().getString(R.string.MEMBER_ID)));       // Value
		mGoogleAnalyticsTracker.dispatch();
	}

	/**
	 * Waits in the background for the page load to finish, then dismisses the progress dialog on
	 * the UI thread through onProgressUpdate.
	 */
	class InitTask extends AsyncTask<Void, Void, Void>{
		
		@Override
		protected Void doInBackground(Void... params) {
			// Loops until the task is cancelled by the dialog's cancel listener or by onDestroy,
			// or until the dialog reads 100.
			while(!this.isCancelled())
			{
				System.out.println("************************************************mProgressDialog.getProgress()"+mProgressDialog.getProgress());
				if(mProgressDialog.getProgress() == 100)
				{
					this.publishProgress((Void[])null);
					break;
				}
			}
					
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			// The error handler may already have dismissed the dialog, hence the check.
			if(mProgressDialog.isShowing())
			{
				mProgressDialog.dismiss();		
			}
		}
		
	}
}

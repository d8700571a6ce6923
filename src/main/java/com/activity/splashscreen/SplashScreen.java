/*
 * Shows a splash screen that waits for a usable location, then loads startup data in the
 * background and opens the main screen. onCreate starts the analytics tracker, checks whether any
 * location source is on (offering the location settings if not) and requests push registration
 * when no registration id is stored. The location callbacks and GPS status events share the fix
 * flag and the time of the last location. The first accepted location stops updates and starts
 * InitTask with its coordinates. InitTask sends the request and builds the video and date data off
 * the main thread, then either closes with a message or opens the next screen, handing over any
 * stored push payload.
 */
package com.activity.splashscreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.welnonex.lists.DateList;
import com.android.locateus.LocateUs;
import com.android.more.More;
import com.android.soap.AboutMenuItem;
import com.android.soap.HomeMenuItem;
import com.android.soap.SoapRequest;
import com.cyvidex.eyecaremtown.EyeDoc;
import com.cyvidex.vision20.R;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.youtube.ParseYouTubeXml;

public class SplashScreen extends Activity implements LocationListener, GpsStatus.Listener{
	
	/**
	 * Assigned only when a location is accepted; holds the task that loads startup data.
	 */
	private InitTask mInitTask;
	private GoogleAnalyticsTracker mGoogleAnalyticsTracker = null;
	private TelephonyManager mTelephonyManager = null;
	private LocationManager mLocationManager;
	/**
	 * Elapsed-realtime time of the most recent location from any provider; onGpsStatusChanged
	 * compares against it to decide whether a GPS fix still holds.
	 */
	private long mLastLocationMillis = 0;
	private Location mLastLocation = null;
	/**
	 * True from the first GPS fix until a satellite status event finds no location for 3 seconds;
	 * decides which provider's locations onLocationChanged accepts.
	 */
	private boolean mIsGPSFix = false;
	/**
	 * Set when the no-location dialog is shown and cleared when the user chooses to open settings.
	 */
	protected boolean mIsAlertMessageNoGpsDialogShown;
	/**
	 * Request code that lets onActivityResult recognise the return from the location settings
	 * screen.
	 */
	private static final int ACTIVATEGPS = 99;
	/**
	 * Coordinates of the accepted location, passed on to InitTask.
	 */
	private double mLatitude;
	private double mLongitude;
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
        
        
        // The tracker is a shared instance; it must be started here before onResume tracks and
        // dispatches through it.
        mGoogleAnalyticsTracker = GoogleAnalyticsTracker.getInstance();
 
        // start Google Analytics Tracker
        mGoogleAnalyticsTracker.start("UA-XXXXXXXX-X",getApplicationContext());
        
        
		// Both services must be fetched before checkIfLocationCanBeRetrived, which reads the SIM
		// state and the provider states.
		mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		
		checkIfLocationCanBeRetrived();
		
		// Runs whatever the location check decided, so registration is requested even while the
		// no-location dialog is up.
		checkIfRegisteredToC2DM();
		
    }
    
    /**
     * Returns the push payload that C2DMMessageReceiver saved in the private "eyedoc" preferences,
     * or null when none is stored.
     */
    private String getValuesFromPreferences() {
    	
    	SharedPreferences iSharedPreferences = getSharedPreferences("eyedoc", Activity.MODE_PRIVATE);
    	String iMessage = iSharedPreferences.getString("payload", null);
    	   	
    	// the stored message is consumed once
    	if(iMessage != null){
    		SharedPreferences.Editor iEditor = iSharedPreferences.edit();
    		// Putting null under the key removes the entry, so a later launch finds no payload.
    		iEditor.putString("payload", null);
    		
    		iEditor.commit();
    	}
    	
    	
	return iMessage;
	}
    
    /**
     * Registration is requested only while the default preferences hold no "registrationid";
     * C2DMRegistrationReceiver writes that key after the server call succeeds.
     */
    private void checkIfRegisteredToC2DM() {
    	SharedPreferences iPreferences = PreferenceManager.getDefaultSharedPreferences(SplashScreen.this);    	
    	    	
    	String iRegistrationValue = iPreferences.getString("registrationid", null);
    	if(iRegistrationValue == null){
    		String iSender = getResources().getString(R.string.C2DM_sender);
    		startC2DMService(iSender);
    	}
	}

	/**
	 * Asks the C2DM service to register this app for the given sender; the answer arrives as a
	 * REGISTRATION broadcast, handled by C2DMRegistrationReceiver.
	 */
	private void startC2DMService(String iSender) {
		try{
    		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");

    	    // The "app" extra is a PendingIntent that identifies this application to the
    	    // registration service.
    	    intent.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), 0));
    	    intent.putExtra("sender", iSender);
    	    
    	    startService(intent);
    	 }catch(Exception e){
    		 e.printStackTrace();
    	 }
    	
	}

	@Override
	public void onBackPressed() {
		
		// Tears down each shared menu-item and screen instance that exists, then ends the whole
		// process instead of only finishing this activity.
		HomeMenuItem iHomeMenuItem = HomeMenuItem.getInstance();
		if(iHomeMenuItem!=null)
			iHomeMenuItem.destroy();
		
		AboutMenuItem iAboutMenuItem = AboutMenuItem.getInstance();
		if(iAboutMenuItem !=null)
			iAboutMenuItem.destroy();
		
		LocateUs iLocateUs = LocateUs.getInstance();
		if(iLocateUs!=null)
			iLocateUs.destroy();
		
		More iMore = More.getInstance();
		if(iMore!=null)
			iMore.destroy();
		
		// Killing the process means nothing after this runs, and static state starts fresh on the
		// next launch.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The event value is the MEMBER_ID string resource parsed as an int; a non-numeric
		// resource throws NumberFormatException here.
		mGoogleAnalyticsTracker.trackEvent("StartApp", //Category
				   "Android",  //Action
			       "",  //Label
			       Integer.parseInt(getResources().getString(R.string.MEMBER_ID))); //Value
		mGoogleAnalyticsTracker.dispatch();
	}

	/**
	 * A screen closed before its first usable location lets go of the location updates, so only
	 * the screen that is shown starts the load.
	 */
	@Override
	protected void onDestroy() {
		mLocationManager.removeUpdates(this);
		mLocationManager.removeGpsStatusListener(this);
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			// Time and location are recorded for every location from either provider, so the
			// satellite-status check sees how recently any location came in.
			mLastLocationMillis = SystemClock.elapsedRealtime();
			mLastLocation = location;
			// GPS locations are used only after a fix is reported, network locations only while
			// there is no GPS fix.
			if (mIsGPSFix && location.getProvider().equals(LocationManager.GPS_PROVIDER)) {
				recordLocation(location);
			} else if (!mIsGPSFix && location.getProvider().equals(LocationManager.NETWORK_PROVIDER)) {
				recordLocation(location);
			}
		}
		
	}

	/**
	 * Starts the load and stops listening; removing both listeners right after starting the task
	 * keeps later locations from starting a second InitTask.
	 */
	private void recordLocation(Location location) {
		mLatitude = location.getLatitude();
		mLongitude = location.getLongitude();
		
		mInitTask = new InitTask(mLatitude, mLongitude);
		
		mInitTask.execute((Void) null);
		
		mLocationManager.removeUpdates(this);
		mLocationManager.removeGpsStatusListener(this);
	}
	
	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
    public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	/**
	 * Loads startup data off the main thread for the coordinates given at construction; its
	 * Boolean result decides whether the app goes on to the next screen or closes.
	 */
	protected class InitTask extends AsyncTask<Void, Boolean, Boolean>{
	
	/**
	 * These hide the activity's fields of the same names inside the task.
	 */
	private double mLatitude;
	private double mLongitude;
	private ParseYouTubeXml mParseYouTubeXml = null;
	
	public InitTask (double iLatitude, double iLongitude){
		mLatitude = iLatitude;
		mLongitude = iLongitude;
		
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Boolean iResult = false;
		try{
			SoapRequest mSoapRequest = new SoapRequest(getResources().getString(R.string.MEMBER_ID),mLatitude, mLongitude);
			// The result reflects only the SOAP request; the video and date loading that follows
			// changes it only by throwing.
			iResult = mSoapRequest.sendRequest();
			
			mParseYouTubeXml = new ParseYouTubeXml();
			mParseYouTubeXml.createYouTubeData();
			
			DateList.getReqDateInstanceList();
			
			System.out.println("****************************************************************"+iResult);
		} catch (Exception e) { 
			System.out.println("thissssssssss$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$sssssssssssssss is false");
		    e.printStackTrace();
		    
		    // The exception message goes into custom variable slot 1 and is dispatched at once,
		    // before onPostExecute finishes the activity.
		    mGoogleAnalyticsTracker.setCustomVar(1, "StartApp-Android-Error", e.getMessage());
		    mGoogleAnalyticsTracker.dispatch();
		    
		    iResult = false;
		}

		return iResult;
	}
	
	@Override
	protected void onProgressUpdate(Boolean... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Boolean result) {
	  super.onPostExecute(result);
	  System.out.println("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++"+result);
		
	  // A false result shows a message and closes the splash screen without opening another
	  // screen.
	  if(!result){
		  Toast.makeText(getApplicationContext(), "unable to connect to internet\n Please try latter", Toast.LENGTH_LONG).show();
		  finish();
		}
		else{
		  Intent iIntent = new Intent(SplashScreen.this, EyeDoc.class);			
		  // The stored payload is read and cleared here, so a notification's message reaches
		  // EyeDoc only once.
		  String iMessage = getValuesFromPreferences();
		  if(iMessage !=null){
			  iIntent.putExtra("payload", iMessage);
		  }
		  startActivity(iIntent);
		  // Finishing removes the splash screen, so going back from EyeDoc does not return to it.
		  finish();
		}
		
	  
	}

	@Override
	protected void onCancelled() {
		
		// Performs the same teardown of the shared instances as onBackPressed, but leaves the
		// process running.
		HomeMenuItem iHomeMenuItem = HomeMenuItem.getInstance();
		if(iHomeMenuItem!=null)
			iHomeMenuItem.destroy();
		
		AboutMenuItem iAboutMenuItem = AboutMenuItem.getInstance();
		if(iAboutMenuItem !=null)
			iAboutMenuItem.destroy();
		
		LocateUs iLocateUs = LocateUs.getInstance();
		if(iLocateUs!=null)
			iLocateUs.destroy();
		
		More iMore = More.getInstance();
		if(iMore!=null)
			iMore.destroy();
		
		super.onCancelled();
	}
	}

	/**
	 * Location counts as available when the network provider is on together with a ready SIM or a
	 * connected Wi-Fi, or when the GPS provider is on; otherwise the dialog is shown instead.
	 */
	private void checkIfLocationCanBeRetrived() {

		// The single "|" evaluates every operand, so getWiFiState and each isProviderEnabled call
		// run even when an earlier term is already true.
		if (!(((mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) && mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
				| (getWiFiState() && mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) | 
				mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))) {
			
			buildAlertMessageNoGps();
			
		} else {
			getLocation();
		}
	}
	
	private void getLocation() {
		// GPS updates are requested without checking that provider; network updates are added only
		// when that provider is enabled. Zero time and distance ask for every update.
		mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0f, this);
		if(mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
			mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0f, this);
		// The status listener feeds onGpsStatusChanged, which maintains mIsGPSFix.
		mLocationManager.addGpsStatusListener(this);
	}

	/**
	 * Returns true if any network whose type name is "WIFI" is connected or connecting; false when
	 * there is none.
	 */
	private boolean getWiFiState() {

		boolean connected = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnectedOrConnecting())
					connected = true;
		}
		return connected;

	}

	private void buildAlertMessageNoGps() {
		// Exit and cancelling the dialog both finish the activity; Go To Settings opens the
		// location settings and waits for their result.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(
				"You currently have location providers turned off. The application requires GPS or Network Location.")
				.setCancelable(true)
				.setNeutralButton("Exit", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				})
				.setPositiveButton("Go To Settings", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, final int id) {
						launchGPSOptions();
						mIsAlertMessageNoGpsDialogShown = false;
						
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(final DialogInterface dialog) {
						finish();
						
						
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
		mIsAlertMessageNoGpsDialogShown = true;
	}

	protected void launchGPSOptions() {
		final Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// The result comes back to onActivityResult under ACTIVATEGPS.
		startActivityForResult(callGPSSettingIntent, ACTIVATEGPS);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if (requestCode == ACTIVATEGPS) {
			// Only a cancelled result triggers the provider check again.
			if (resultCode == RESULT_CANCELED) {
				checkIfLocationCanBeRetrived();
			}
		}
		// Other request codes go straight to the superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onGpsStatusChanged(int event) {
		    switch (event) {
            case GpsStatus.GPS_EVENT_STARTED:
                    break;
            case GpsStatus.GPS_EVENT_STOPPED:
                    break;
            case GpsStatus.GPS_EVENT_FIRST_FIX:
                    // From the first fix on, only GPS locations are accepted.
                    mIsGPSFix = true;
                    break;
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    // the fix counts as lost when no location came in the last 3 seconds
                    if (mLastLocation != null) {
                            // Example: a last location 1,200 ms ago keeps the fix; one 4,000 ms
                            // ago clears it, so network locations are accepted again.
                            mIsGPSFix = (SystemClock.elapsedRealtime() - mLastLocationMillis) < 3000;
                    }

                    break;
		}
	}
}

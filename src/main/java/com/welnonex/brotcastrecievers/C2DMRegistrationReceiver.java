/*
 * Receives the C2DM registration result and reports the device to a push-notification web service.
 * onReceive stores the registration id, the error text and the ANDROID_ID in fields, then a
 * background thread posts them in a SOAP envelope. The id and the device id are saved to the
 * default preferences only if that call completes without an exception. The response is printed,
 * shown in a Toast on the main thread and parsed with Notificationhandler.
 */
package com.welnonex.brotcastrecievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Xml;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.xml.sax.SAXException;

public class C2DMRegistrationReceiver extends BroadcastReceiver {

	/**
	 * Taken from the broadcast; it can be null, and escapeXml passes null through unchanged.
	 */
	private String registrationId;
	private String mError;
	private Context mContext;
	private String mDeviceId;
	
	@Override
	public void onReceive(Context iContext, Intent intent) {
		mContext = iContext;
		String action = intent.getAction();
		
		 if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)){
			 
			 registrationId = intent.getStringExtra("registration_id");
			 mError = intent.getStringExtra("error");
			 
			 
			// ANDROID_ID is sent to the server alongside the registration id and saved next to it.
			mDeviceId = Settings.Secure.getString(iContext.getContentResolver(),Settings.Secure.ANDROID_ID);
						
			
			// The send is network I/O, so it runs off the main thread. The ids are saved only once
			// the push service has taken them: once an id is stored, SplashScreen stops requesting
			// registration.
			new Thread() {
				@Override
				public void run() {
					if (sendRegistrationIdToServer())
						saveRegistrationId();
				}
			}.start();
			
		 }
	}
	
	/**
	 * Writes to the default preferences, where SplashScreen.checkIfRegisteredToC2DM looks for
	 * "registrationid".
	 */
	private void saveRegistrationId(){
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor edit = prefs.edit();
		
		edit.putString("registrationid", registrationId);
		edit.putString("deviceId", mDeviceId);
		
		edit.commit();
		
		
	}
	
	/**
	 * Returns true once the push service has answered; false when the send failed.
	 */
	public boolean sendRegistrationIdToServer() {

		// A null value from escapeXml is concatenated as the text "null".
		String soapXML = 
			"<?xml version='1.0' encoding='utf-8'?>"
			+"<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'>"
					+"<soap:Body>"
						+"<InsertAndroidAppInformation xmlns='http://pushnotifications.vendor.example/'>"  
							+"<sDeviceId>"+escapeXml(mDeviceId)+"</sDeviceId>"
							+"<sRegistrationId>"+escapeXml(registrationId)+"</sRegistrationId>"
							+"<sPlatform>android</sPlatform>"
						+"</InsertAndroidAppInformation>"
					+"</soap:Body>"
				+"</soap:Envelope>";

		try {
			URL iURL = new URL("https://services.vendor.example/PushNotifications/PushNotificationsService.asmx");
			URLConnection iURLConnection = iURL.openConnection();
			// Output must be enabled and the method set before getOutputStream opens the
			// connection.
			iURLConnection.setDoOutput(true);
			iURLConnection.setDoInput(true);
			((HttpURLConnection)iURLConnection).setRequestMethod("POST");
			iURLConnection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			// The SOAPAction header names the same operation as the element in the envelope body.
			iURLConnection.setRequestProperty("SOAPAction", "http://pushnotifications.vendor.example/InsertAndroidAppInformation");
			
			OutputStream iOutputStream = iURLConnection.getOutputStream();
			iOutputStream.write(soapXML.getBytes());
			iOutputStream.flush();
			iOutputStream.close();
			
			// Getting the input stream waits for the response; an HTTP error status throws here,
			// and the method then returns false.
			InputStream inputStream = iURLConnection.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // One-byte buffer: the loop copies a byte at a time until read returns -1.
            byte[] temp = new byte[1];
            
            int read;
            
            while((read = inputStream.read(temp)) >=0)
            	buffer.write(temp, 0, read);
            inputStream.close();
            
            byte[] b = buffer.toByteArray();
            String result = new String(b);
            
            System.out.println(result);
            
            // A Toast is shown from the main thread.
            final String iResult = result;
            // A Toast needs a thread with a looper, which this worker thread lacks, so the Toast
            // is posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
            	public void run() {
            		Toast.makeText(mContext, iResult, Toast.LENGTH_LONG).show();
            	}
            });
            
            // The parsed value is only printed; the return value depends on the HTTP exchange
            // alone.
            parseXml(result);
            
            return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
	}
	
	// escapes a value for use as XML text; null stays null
	private static String escapeXml(String value){
		if(value == null)
			return null;
		// "&" must be replaced first, otherwise the entities added later would be escaped again:
		// "a<b" would become "a&amp;lt;b" instead of "a&lt;b".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("'", "&apos;").replace("\"", "&quot;");
	}
	
	/**
	 * Parses with Notificationhandler and prints its result; parse errors are printed and never
	 * change the send result.
	 */
	private void parseXml(String iResult){
		if(iResult != null){
			Notificationhandler lHandler = new Notificationhandler();
			try{				
				Xml.parse(iResult, lHandler);
				String iValue = lHandler.getResult();
				
				System.out.println(iValue);
				
			}catch(SAXException se){
				se.printStackTrace();				
			}
		}
	}
}

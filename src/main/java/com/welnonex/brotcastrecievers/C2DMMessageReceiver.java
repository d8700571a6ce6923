/*
 * Handles incoming C2DM push messages: it takes the "payload" extra and, when the app is not in
 * the foreground, saves it in the private "eyedoc" preferences and posts a notification that opens
 * SplashScreen. SplashScreen later reads and clears the saved payload and passes it on to the next
 * screen. The payload is kept in a field between onReceive and the notification code.
 */
package com.welnonex.brotcastrecievers;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.activity.splashscreen.SplashScreen;
import com.cyvidex.vision20.R;

import java.util.List;

public class C2DMMessageReceiver extends BroadcastReceiver{

	/**
	 * Payload of the last message; createNotification reads it, so onReceive must set it first.
	 */
	String result;
	Context mContext;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		String action = intent.getAction();
				
		// Broadcasts with any other action are ignored.
		if ("com.google.android.c2dm.intent.RECEIVE".equals(action)){				
			result = intent.getStringExtra("payload");
			
			createNotification("Recieving from server:"+result);
	        
		}
		
	}
	
	
	/**
	 * The given text becomes the notification ticker, while the detail line shows the raw payload.
	 */
	public void createNotification(String iMessage){
		
	
	    NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	   	    
	    Notification notification = new Notification(R.drawable.icon1_splash,iMessage, System.currentTimeMillis());
	    // Auto-cancel removes the notification once the user taps it.
	    notification.flags |= Notification.FLAG_AUTO_CANCEL;
	   
	    boolean iIsAppRunning = checkIfAppRunning(mContext);
	    
	    // only notify when the app is not already running
	    if(!iIsAppRunning){
	    
		    Intent intent = new Intent(mContext, SplashScreen.class);	    
		    postToSharedPreference(result);
		    
		    
		    // The message does not travel in this intent; SplashScreen picks it up from the
		    // preferences saved just above.
		    PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
		    
		    String iTitle = mContext.getResources().getString(R.string.Notification_title);
		    notification.setLatestEventInfo(mContext, iTitle, result, pendingIntent);
		    
		    // With the fixed id 0, a newer message replaces the earlier notification instead of
		    // adding another.
		    notificationManager.notify(0, notification);
	    
	    }
	    
	}


	/**
	 * Overwrites any payload not yet read, so only the latest message reaches the app.
	 */
	private void postToSharedPreference(String result) {
				
		SharedPreferences iPreferences = mContext.getSharedPreferences("eyedoc", Context.MODE_PRIVATE);
		SharedPreferences.Editor iEditor = iPreferences.edit();
		
		iEditor.putString("payload", result);
		
		iEditor.commit();		
	}
	
	/**
	 * Matches running process names against the package_name string resource and stops at the
	 * first match that is in the foreground. The app's process is always listed, since this
	 * receiver runs in it; only a foreground process means the app is in use.
	 */
	private boolean checkIfAppRunning(Context mContext) {
		
		boolean found = false;
		
		ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
	   			   		
	   	List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
	   	
	   	for(int i =0; i<processes.size();i++){
	   				
	   		ActivityManager.RunningAppProcessInfo processInfo = processes.get(i);
	   		
	   		if(processInfo.processName.equals(mContext.getResources().getString(R.string.package_name))
	   				&& processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
	   			found = true;
	   			
	   			break;
	   			
	   		}
	   				
	   	}
	   			
	   		
		
		return found;
	}
	
	
}

// Stand-in for the phone around the app under Robolectric: its network, location, push service and tab host.
package device;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Collections;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.activity.splashscreen.SplashScreen;

import standin.StandInServer;

public class Device {

	private static final String C2DM = "com.google.android.c2dm.intent.";

	/** Starts the stand-in server on any port and routes the JVM's HTTP through it. */
	public static StandInServer startServer() throws IOException {
		StandInServer iServer = StandInServer.start(0, new File("stubs/data"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(iServer.getPort()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(iServer.getSecureProxyPort()));
		// From here on the JVM's HTTPS trusts only the server's own key, not the public
		// certificate authorities a device trusts.
		HttpsURLConnection.setDefaultSSLSocketFactory(iServer.getSSLContext().getSocketFactory());
		System.setProperty("twitter4j.restBaseURL", "http://api.twitter.com/1.1/");
		// twitter4j turns an "http://" token URL into https for a password sign-in; the upper-case scheme keeps it on the proxy
		System.setProperty("twitter4j.oauth.accessTokenURL", "HTTP://api.twitter.com/oauth/access_token");
		try {
			// Android hands image replies out as the stream itself
			URLConnection.setContentHandlerFactory(iMimeType -> iMimeType.startsWith("image/") ? new java.net.ContentHandler() {
				public Object getContent(URLConnection iConnection) throws IOException {
					return iConnection.getInputStream();
				}
			} : null);
		} catch (Error e) {
			// the factory is set once per JVM and an earlier run set it
		}
		return iServer;
	}

	/** SIM ready, GPS on, network location off, Wi-Fi and mobile networks with their type names, and the phone's ANDROID_ID. */
	public static void setUp() {
		Context iContext = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(iContext.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		shadowOf((TelephonyManager) iContext.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
		setProviders(true, false);
		ConnectivityManager iConnectivityManager = (ConnectivityManager) iContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(iConnectivityManager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI"));
		shadowOf(iConnectivityManager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE"));
	}

	private static NetworkInfo network(int iType, String iTypeName) {
		NetworkInfo iInfo = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, iType, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(iInfo, "mTypeName", iTypeName);
		return iInfo;
	}

	public static void setProviders(boolean iGps, boolean iNetwork) {
		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, iGps);
		shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, iNetwork);
	}

	private static LocationManager locationManager() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	/** Reports the first GPS fix, then a GPS location at the given place. */
	public static void fix(double iLatitude, double iLongitude) {
		ShadowGpsLocationManager iShadow = (ShadowGpsLocationManager) shadowOf(locationManager());
		// Only GPS_EVENT_FIRST_FIX is sent; a device's GPS also reports GPS_EVENT_STARTED before
		// it and satellite status after it.
		for (GpsStatus.Listener iListener : iShadow.getGpsStatusListeners())
			iListener.onGpsStatusChanged(GpsStatus.GPS_EVENT_FIRST_FIX);
		// The location sets no time or accuracy, where a location from a device's GPS carries
		// both.
		Location iLocation = new Location(LocationManager.GPS_PROVIDER);
		iLocation.setLatitude(iLatitude);
		iLocation.setLongitude(iLongitude);
		iShadow.simulateLocation(iLocation);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lists the app's own process in the foreground, or as a device lists it when only a broadcast woke it. */
	public static void setAppRunning(boolean iRunning) {
		Application iApplication = RuntimeEnvironment.getApplication();
		ActivityManager.RunningAppProcessInfo iProcess = new ActivityManager.RunningAppProcessInfo(
				iApplication.getPackageName(), android.os.Process.myPid(), null);
		iProcess.importance = iRunning ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				: ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
		shadowOf((ActivityManager) iApplication.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(iProcess));
	}

	/** Answers the app's C2DM REGISTER request, if it made one, with a REGISTRATION broadcast; returns the id sent or null. */
	public static String answerRegister() {
		Application iApplication = RuntimeEnvironment.getApplication();
		Intent iRequest = shadowOf(iApplication).getNextStartedService();
		if (iRequest == null || !(C2DM + "REGISTER").equals(iRequest.getAction()))
			return null;
		// A random UUID stands for the id C2DM would issue; the request's sender and app extras
		// are never read.
		String iId = UUID.randomUUID().toString();
		broadcast(new Intent(C2DM + "REGISTRATION").putExtra("registration_id", iId));
		return iId;
	}

	/** Delivers a push message as the RECEIVE broadcast. */
	public static void push(String iPayload) {
		broadcast(new Intent(C2DM + "RECEIVE").putExtra("payload", iPayload));
	}

	private static void broadcast(Intent iIntent) {
		Application iApplication = RuntimeEnvironment.getApplication();
		iIntent.addCategory(iApplication.getPackageName()).setPackage(iApplication.getPackageName());
		iApplication.sendBroadcast(iIntent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Launches SplashScreen, answers its REGISTER request, gives one fix and returns what it opens (EyeDoc), or null when the load failed. */
	public static TabActivity launch(double iLatitude, double iLongitude) throws Exception {
		Activity iSplash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		answerRegister();
		fix(iLatitude, iLongitude);
		return (TabActivity) waitForLoad(iSplash);
	}

	/** Idles the main looper until iFrom starts its next activity and builds that; null when iFrom finishes first or after 60 s. */
	public static Activity waitForLoad(Activity iFrom) throws Exception {
		long iDeadline = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < iDeadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent iNext = shadowOf(iFrom).getNextStartedActivity();
			if (iNext != null)
				return build(iNext, null);
			if (iFrom.isFinishing())
				return null;
			Thread.sleep(50);
		}
		return null;
	}

	/** Builds the current tab's activity as a device's TabHost would, as a child of iHost. */
	public static Activity openTab(TabActivity iHost) throws Exception {
		// The tab's activity is built on its own with iHost as parent, not run inside the host's
		// window through a LocalActivityManager as a device's TabHost does.
		return build(shadowOf(shadowOf(iHost.getTabHost()).getCurrentTabSpec()).getContentAsIntent(), iHost);
	}

	@SuppressWarnings("unchecked")
	private static Activity build(Intent iIntent, Activity iParent) throws ClassNotFoundException {
		Class<? extends Activity> iClass = (Class<? extends Activity>) Class.forName(iIntent.getComponent().getClassName());
		ActivityController<? extends Activity> iController = Robolectric.buildActivity(iClass, iIntent);
		if (iParent != null)
			shadowOf(iController.get()).setParent(iParent);
		return iController.setup().get();
	}
}

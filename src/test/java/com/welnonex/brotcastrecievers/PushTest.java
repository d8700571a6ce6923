/*
 * Covers push messaging from registration to notification. Launching SplashScreen sends a
 * registration that Device.answerRegister completes; the result is then stored with the server and
 * in the default SharedPreferences, or, if the push service cannot be reached, not stored, so the
 * next launch asks again. A message that arrives while the app is closed raises one notification
 * and opens EyeDoc on the More tab with the message, once only; a message while the app runs
 * raises none.
 */
package com.welnonex.brotcastrecievers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.ServerSocket;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.activity.splashscreen.SplashScreen;
import com.cyvidex.vision20.AppTest;
import com.cyvidex.vision20.R;

import device.Device;

public class PushTest extends AppTest {

	private Application mApplication = RuntimeEnvironment.getApplication();

	@Test
	public void registrationReachesThePushServiceAndIsStored() throws Exception {
		String iDeviceId = Settings.Secure.getString(mApplication.getContentResolver(), Settings.Secure.ANDROID_ID);
		Robolectric.buildActivity(SplashScreen.class).setup();
		String iId = Device.answerRegister();
		SharedPreferences iPreferences = PreferenceManager.getDefaultSharedPreferences(mApplication);
		// The preferences are written on another thread, so the test waits before reading them.
		waitFor(() -> iPreferences.getString("registrationid", null) != null);
		assertEquals(iId, mServer.getRegistrations().get(iDeviceId));
		assertEquals(iId, iPreferences.getString("registrationid", null));
		// The stored deviceId must be the same ANDROID_ID that the server saw.
		assertEquals(iDeviceId, iPreferences.getString("deviceId", null));
	}

	@Test
	public void aFailedSendStoresNothingAndTheNextLaunchAsksAgain() throws Exception {
		// The proxy port is saved here and restored in finally, because it is a JVM-wide setting
		// that the following tests need.
		String iPort = System.getProperty("https.proxyPort");
		// a push service that can't be reached
		ServerSocket iClosed = new ServerSocket(0);
		iClosed.close();
		System.setProperty("https.proxyPort", String.valueOf(iClosed.getLocalPort()));
		try {
			Robolectric.buildActivity(SplashScreen.class).setup();
			Device.answerRegister();
			// time for the send to fail
			Thread.sleep(500);
			assertNull(PreferenceManager.getDefaultSharedPreferences(mApplication).getString("registrationid", null));
			Robolectric.buildActivity(SplashScreen.class).setup();
			// A second launch registers again because no registration id was stored.
			assertNotNull(Device.answerRegister());
		} finally {
			System.setProperty("https.proxyPort", iPort);
		}
	}

	@Test
	public void aMessageWhileTheAppIsClosedIsNotifiedAndOpensMoreOnce() throws Exception {
		// Whether the app counts as running decides between a notification and no notification.
		Device.setAppRunning(false);
		Device.push("Frames half price this week");
		List<Notification> iNotifications = shadowOf(notificationManager()).getAllNotifications();
		assertEquals(1, iNotifications.size());
		assertEquals(mApplication.getString(R.string.Notification_title), shadowOf(iNotifications.get(0)).getContentTitle());
		assertEquals("Frames half price this week", shadowOf(iNotifications.get(0)).getContentText());

		TabActivity iEyeDoc = launch();
		// The first launch after the notification opens on the More tab instead of Home.
		assertEquals("more", iEyeDoc.getTabHost().getCurrentTabTag());
		Device.openTab(iEyeDoc);
		// The More tab shows the message in a dialog.
		assertEquals("Frames half price this week", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// the next launch opens on Home
		assertEquals("home", launch().getTabHost().getCurrentTabTag());
	}

	@Test
	public void aMessageWhileTheAppRunsIsNotNotified() {
		Device.setAppRunning(true);
		Device.push("Frames half price this week");
		assertTrue(shadowOf(notificationManager()).getAllNotifications().isEmpty());
	}

	private NotificationManager notificationManager() {
		return (NotificationManager) mApplication.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}

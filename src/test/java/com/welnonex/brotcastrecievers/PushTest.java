package com.welnonex.brotcastrecievers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
	public void registrationReachesThePushServiceAndIsStored() {
		String iDeviceId = Settings.Secure.getString(mApplication.getContentResolver(), Settings.Secure.ANDROID_ID);
		Robolectric.buildActivity(SplashScreen.class).setup();
		String iId = Device.answerRegister();
		assertEquals(iId, mServer.getRegistrations().get(iDeviceId));
		SharedPreferences iPreferences = PreferenceManager.getDefaultSharedPreferences(mApplication);
		assertEquals(iId, iPreferences.getString("registrationid", null));
		assertEquals(iDeviceId, iPreferences.getString("deviceId", null));
	}

	@Test
	public void aMessageWhileTheAppIsClosedIsNotifiedAndOpensMoreOnce() throws Exception {
		Device.setAppRunning(false);
		Device.push("Frames half price this week");
		List<Notification> iNotifications = shadowOf(notificationManager()).getAllNotifications();
		assertEquals(1, iNotifications.size());
		assertEquals(mApplication.getString(R.string.Notification_title), shadowOf(iNotifications.get(0)).getContentTitle());
		assertEquals("Frames half price this week", shadowOf(iNotifications.get(0)).getContentText());

		TabActivity iEyeDoc = launch();
		assertEquals("more", iEyeDoc.getTabHost().getCurrentTabTag());
		Device.openTab(iEyeDoc);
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

/*
 * Robolectric tests of the splash screen's start-up: the dialog shown when location providers are
 * off, the four tabs opened after a location fix, a screen recreated before the fix that starts
 * nothing extra, the push registration request that stops once an id is stored, and the toast
 * shown when the content service knows no member. They rely on the inherited launch, waitFor, fix
 * coordinates and shared server, and on Device to switch providers, deliver fixes and wait for
 * loads.
 */
package com.activity.splashscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TabHost;

import com.cyvidex.vision20.AppTest;

import device.Device;
import standin.StandInServer;

public class LaunchTest extends AppTest {

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	@Test
	public void providersOffShowsTheDialogAndExitCloses() {
		Device.setProviders(false, false);
		Activity iSplash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		AlertDialog iDialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(iDialog).getMessage().toString().startsWith("You currently have location providers turned off."));
		// The neutral button is the exit, and its effect is posted to the main looper, so the
		// looper is idled before isFinishing is checked.
		iDialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(iSplash.isFinishing());
	}

	@Test
	public void aFixLoadsTheContentAndOpensFourTabs() throws Exception {
		List<String> iLabels = new ArrayList<String>();
		// The labels are held in the TabHost shadow's tabSpecs field, which is read by reflection;
		// each spec's indicator label is collected in order.
		List<TabHost.TabSpec> iSpecs = ReflectionHelpers.getField(shadowOf(launch().getTabHost()), "tabSpecs");
		for (TabHost.TabSpec iSpec : iSpecs)
			iLabels.add(shadowOf(iSpec).getIndicatorLabel());
		// the member has three locations
		assertEquals(Arrays.asList("Home", "About Us", "Locate Us", "More"), iLabels);
	}

	@Test
	public void aScreenRecreatedBeforeTheFixOpensTheTabsOnce() throws Exception {
		ActivityController<SplashScreen> iController = Robolectric.buildActivity(SplashScreen.class).setup();
		// turned before the first fix: the old screen is destroyed and a new one made
		iController.recreate();
		Device.fix(LATITUDE, LONGITUDE);
		assertNotNull(Device.waitForLoad(iController.get()));
		// Waits until no AsyncTask is active on the pool, so any second launch of the tabs would
		// already have happened before the check.
		waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
		// No further screen may be queued: the tabs open only once even though two splash screens
		// existed.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void registrationIsRequestedUntilAnIdIsStored() throws Exception {
		ShadowApplication iApplication = shadowOf(RuntimeEnvironment.getApplication());
		Robolectric.buildActivity(SplashScreen.class).setup();
		// The first start asks for registration by starting a service that carries the sender
		// extra.
		assertEquals("push@vendor.example", iApplication.peekNextStartedService().getStringExtra("sender"));
		assertNotNull(Device.answerRegister());
		// the id is stored once the push service has it
		waitFor(() -> PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("registrationid", null) != null);
		Robolectric.buildActivity(SplashScreen.class).setup();
		// The second splash screen finds the id in the default preferences and must start no
		// service.
		assertNull(iApplication.getNextStartedService());
	}

	@Test
	public void anUnknownMemberEndsInTheToastAndSplashScreenCloses() throws Exception {
		// a content service whose data holds no member
		StandInServer iServer = StandInServer.start(0, mFolder.getRoot());
		// Pointing http.proxyPort at the new server sends the content request to its empty data
		// folder.
		System.setProperty("http.proxyPort", String.valueOf(iServer.getPort()));
		try {
			Activity iSplash = Robolectric.buildActivity(SplashScreen.class).setup().get();
			Device.fix(LATITUDE, LONGITUDE);
			// null means no next screen was loaded.
			assertNull(Device.waitForLoad(iSplash));
			assertTrue(iSplash.isFinishing());
			assertEquals("unable to connect to internet\n Please try latter", ShadowToast.getTextOfLatestToast());
		} finally {
			// The shared server's port is restored in finally, so a failure here does not leave
			// later tests sending requests to a stopped server.
			System.setProperty("http.proxyPort", String.valueOf(mServer.getPort()));
			iServer.stop();
		}
	}
}

/*
 * Drives the Home tab (tab 0). It checks the welcome text, the photo and ad loaded off the main
 * thread, the ad's link, and the rows that switch EyeDoc to the other tabs. It also checks the
 * confirmation dialogs for quitting and for refreshing, which restarts the app through
 * SplashScreen and kills the process.
 */
package com.obdelin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.activity.splashscreen.SplashScreen;
import com.android.soap.Adds;
import com.android.soap.HomeMenuItem;
import com.cyvidex.vision20.AppTest;
import com.cyvidex.vision20.R;

public class HomeTest extends AppTest {

	private TabActivity mEyeDoc;
	private Activity mHome;

	@Before
	public void openHome() throws Exception {
		mEyeDoc = launch();
		mHome = openTab(mEyeDoc, 0);
	}

	@Test
	public void showsContentPhotoAndAdAndSwitchesTabs() throws Exception {
		assertEquals("Welcome to Example Eye Care. Three offices, one team caring for your eyes.", text(mHome, R.id.mHomeProvider));
		// the photo loads off the main thread
		ImageView iPhoto = (ImageView) mHome.findViewById(R.id.mHomeImagetree);
		waitFor(() -> iPhoto.getDrawable() != null);
		assertNotNull(((BitmapDrawable) iPhoto.getDrawable()).getBitmap());

		View iProgress = mHome.findViewById(R.id.mHomeAddProgressBar);
		waitFor(() -> iProgress.getVisibility() == View.GONE);
		ImageView iAd = (ImageView) mHome.findViewById(R.id.mHomeAddImage);
		assertEquals(View.VISIBLE, iAd.getVisibility());
		Bitmap iShown = ((BitmapDrawable) iAd.getDrawable()).getBitmap();
		String iDestination = null;
		// Which ad is shown is not fixed, so the expected link is taken from the ad whose bitmap
		// is the very object shown, compared by identity.
		for (Adds iAdds : HomeMenuItem.getInstance().getAddList())
			if (iAdds.getImageBitmap() == iShown)
				iDestination = iAdds.getDestinationUrl();
		iAd.performClick();
		Intent iIntent = shadowOf(mHome).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, iIntent.getAction());
		assertEquals(iDestination, iIntent.getDataString());

		ListView iList = (ListView) mHome.findViewById(R.id.mListViewName);
		TabHost iTabHost = mEyeDoc.getTabHost();
		// Row i switches to tab i + 1, for example row 0 to About (tab 1). The tab's indicator
		// label must match the row's text.
		for (int i = 0; i < 3; i++) {
			shadowOf(iList).performItemClick(i);
			assertEquals(i + 1, iTabHost.getCurrentTab());
			String iRow = ((TextView) iList.getAdapter().getView(i, null, iList).findViewById(R.id.mRowTextView)).getText().toString();
			assertEquals(iRow, shadowOf(shadowOf(iTabHost).getCurrentTabSpec()).getIndicatorLabel());
		}
	}

	@Test
	public void asksBeforeQuittingAndRefreshing() throws Exception {
		mHome.onBackPressed();
		AlertDialog iDialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you wish to Quit?", shadowOf(iDialog).getMessage());
		assertEquals("Quit", iDialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		// Cancel only closes the dialog; the activity stays open.
		click(iDialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(iDialog.isShowing());

		mHome.findViewById(R.id.mHomeRefresh).performClick();
		iDialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to refresh the app?", shadowOf(iDialog).getMessage());
		click(iDialog, AlertDialog.BUTTON_NEGATIVE);
		// Declining the refresh starts nothing and leaves the process alive. Accepting it below
		// does both.
		assertNull(shadowOf(mEyeDoc).getNextStartedActivity());
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

		mHome.findViewById(R.id.mHomeRefresh).performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(SplashScreen.class.getName(), shadowOf(mEyeDoc).getNextStartedActivity().getComponent().getClassName());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	/**
	 * Clicks a dialog button and then idles the main looper, so the dismissal and any work the
	 * button posted have run before the caller checks.
	 */
	private static void click(AlertDialog iDialog, int iButton) {
		iDialog.getButton(iButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}

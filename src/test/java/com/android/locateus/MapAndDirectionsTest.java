/*
 * Robolectric tests of the Get Directions and Map It buttons on a Locate Us detail. They cover the
 * GPS prompt, a network fix versus the settings screen, the route URL built from the fix and the
 * office, Back stopping updates, and a map centred on the office with a pin whose tap shows the
 * address. openDowntown picks the first office. tap sends a down and an up at one point. draw
 * records what the map paints through a Canvas subclass.
 */
package com.android.locateus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyvidex.vision20.AppTest;
import com.cyvidex.vision20.R;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import device.Device;

public class MapAndDirectionsTest extends AppTest {

	@Test
	public void getDirectionsAsksAboutGpsThenLoadsTheWayFromTheFix() throws Exception {
		Activity iLocate = openDowntown();
		Device.setProviders(false, true);
		iLocate.findViewById(R.id.LocateUsNewDataBttnGetDir).performClick();
		// waitForLoad returns the directions screen that the button started.
		Activity iDirections = Device.waitForLoad(iLocate);
		AlertDialog iAsk = ShadowAlertDialog.getLatestAlertDialog();
		// With these providers the screen asks about GPS before it requests any location.
		assertTrue(shadowOf(iAsk).getMessage().toString().contains("GPS is disabled"));
		// No: a coarse fix from the network
		iAsk.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The click's work is posted to the main looper, so the looper is idled before a fix is
		// sent.
		shadowOf(Looper.getMainLooper()).idle();
		Location iFix = new Location(LocationManager.NETWORK_PROVIDER);
		iFix.setLatitude(39.79);
		iFix.setLongitude(-89.66);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(iFix);
		// The simulated network fix reaches the screen's listener only once the looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		WebView iWebView = (WebView) iDirections.findViewById(R.id.mGetDirectionsWebView);
		// saddr is the fix and daddr is the office, each written as latitude,longitude.
		assertEquals("http://maps.google.com/maps?saddr=39.79,-89.66&daddr=39.8017,-89.6437", shadowOf(iWebView).getLastLoadedUrl());
		// the wait shows until the page reports its load, as a device's WebView does
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Progress 100 is the signal the screen's chrome client waits for before closing the wait
		// dialog.
		shadowOf(iWebView).getWebChromeClient().onProgressChanged(iWebView, 100);
		// The dismiss may be posted, so the test waits for it before asserting.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void gpsLeftOffInSettingsUsesTheNetworkAndBackStopsTheUpdates() throws Exception {
		Activity iLocate = openDowntown();
		Device.setProviders(false, true);
		iLocate.findViewById(R.id.LocateUsNewDataBttnGetDir).performClick();
		// Building the screen from the started intent gives the test a controller to drive its
		// lifecycle later.
		ActivityController<GetDirections> iController = Robolectric.buildActivity(GetDirections.class, shadowOf(iLocate).getNextStartedActivity()).setup();
		GetDirections iDirections = iController.get();
		// Yes: the location settings, left with GPS still off
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Returning RESULT_CANCELED from settings while GPS is still off must leave only network
		// updates, as checked next.
		shadowOf(iDirections).receiveResult(shadowOf(iDirections).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		ShadowLocationManager iLocationManager = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
		assertTrue(iLocationManager.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
		assertEquals(1, iLocationManager.getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
		// Back stops the updates and the wait
		iDirections.findViewById(R.id.mGetDirectionsBackButton).performClick();
		assertTrue(iDirections.isFinishing());
		// The request list is read only after pause, stop and destroy have run.
		iController.pause().stop().destroy();
		assertTrue(iLocationManager.getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
		// mInitTask is read by reflection, and Back must have cancelled it.
		AsyncTask<?, ?, ?> iWait = ReflectionHelpers.getField(iDirections, "mInitTask");
		assertTrue(iWait.isCancelled());
	}

	@Test
	public void mapItCentresThePinAndATapShowsTheAddress() throws Exception {
		Activity iLocate = openDowntown();
		iLocate.findViewById(R.id.LocateUsNewDataBttnMapIt).performClick();
		MapView iMap = (MapView) Device.waitForLoad(iLocate).findViewById(R.id.mapview);
		Point iCentre = new Point(iMap.getWidth() / 2, iMap.getHeight() / 2);
		Point iDowntown = new Point();
		// GeoPoint takes microdegrees: 39801700 is 39.8017 degrees and -89643700 is -89.6437
		// degrees, the office's position.
		iMap.getProjection().toPixels(new GeoPoint(39801700, -89643700), iDowntown);
		// Downtown, where the geocoder puts it, at the map's centre
		assertEquals(iCentre, iDowntown);
		// the pin stands with its foot on the location
		List<String> iDrawn = draw(iMap);
		// draw reports each bitmap by its bottom centre, so a pin standing on the office reads as
		// the centre point.
		assertTrue(iDrawn.contains("bitmap at " + iCentre.x + "," + iCentre.y));
		assertFalse(iDrawn.contains("100 Main Street"));
		// A tap five pixels above the pin's foot must bring up every address part.
		tap(iMap, iCentre.x, iCentre.y - 5);
		iDrawn = draw(iMap);
		for (String iPart : new String[] { "100 Main Street", "Suite 200", "Springfield", "IL", "62701", "USA" })
			assertTrue(iPart, iDrawn.contains(iPart));
		// A tap far from the pin, at 10,10, hides the address again.
		tap(iMap, 10, 10);
		assertFalse(draw(iMap).contains("100 Main Street"));
	}

	private Activity openDowntown() throws Exception {
		Activity iLocate = openTab(launch(), 2);
		shadowOf((ListView) iLocate.findViewById(R.id.LocateUsNewMainListView)).performItemClick(0);
		return iLocate;
	}

	private void tap(MapView iMap, int iX, int iY) {
		// Down and up at the same point with zero times make one tap, and the last 0 is the meta
		// state.
		iMap.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, iX, iY, 0));
		iMap.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, iX, iY, 0));
	}

	/** Draws the map and returns its texts and, for each bitmap, "bitmap at x,y" with its bottom centre. */
	private List<String> draw(MapView iMap) {
		final List<String> iDrawn = new ArrayList<String>();
		iMap.draw(new Canvas() {
			@Override
			public void drawBitmap(Bitmap iBitmap, float iLeft, float iTop, Paint iPaint) {
				// For example, a 20 by 30 bitmap drawn at left 90 and top 70 is recorded as bitmap
				// at 100,100.
				iDrawn.add("bitmap at " + Math.round(iLeft + iBitmap.getWidth() / 2f) + "," + Math.round(iTop + iBitmap.getHeight()));
			}

			@Override
			public void drawText(String iText, float iX, float iY, Paint iPaint) {
				// Only this drawText overload is recorded; text painted through other overloads
				// does not appear in the list.
				iDrawn.add(iText);
			}
		});
		return iDrawn;
	}
}

package com.cyvidex.vision20;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.TabActivity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.android.locateus.LocateUs;
import com.android.more.More;
import com.android.soap.AboutMenuItem;
import com.android.soap.HomeMenuItem;
import com.welnonex.lists.DateList;
import com.welnonex.lists.TimeList;

import device.Device;
import standin.StandInServer;

/**
 * Runs each test on a new device against the stand-in server, in a process whose shared instances
 * start empty as after a launch of the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/** A fix about 600 m from the Downtown Office of the stand-in data's member. */
	protected static final double LATITUDE = 39.80;
	protected static final double LONGITUDE = -89.65;

	/**
	 * Static so that one server serves every test in the JVM; only the first setUpDevice starts
	 * it.
	 */
	protected static StandInServer mServer;

	@Before
	public void setUpDevice() throws Exception {
		if (mServer == null)
			mServer = Device.startServer();
		// The singletons and static lists are emptied only after Device.setUp has run, so no test
		// sees data a previous test loaded or changed.
		Device.setUp();
		HomeMenuItem.getInstance().destroy();
		AboutMenuItem.getInstance().destroy();
		LocateUs.getInstance().destroy();
		More.getInstance().destroy();
		// These two static fields are nulled by reflection because only the four singletons above
		// are cleared through destroy(); without this, the date and time lists would keep the
		// previous test's values.
		ReflectionHelpers.setStaticField(TimeList.class, "mTimeList", null);
		ReflectionHelpers.setStaticField(DateList.class, "mReqDateList", null);
	}

	/** Starts the app with a fix near the Downtown Office and returns EyeDoc. */
	protected TabActivity launch() throws Exception {
		return Device.launch(LATITUDE, LONGITUDE);
	}

	/** Switches EyeDoc to a tab and returns that tab's activity. */
	protected Activity openTab(TabActivity iEyeDoc, int iTab) throws Exception {
		iEyeDoc.getTabHost().setCurrentTab(iTab);
		return Device.openTab(iEyeDoc);
	}

	/** Idles the main looper until iDone holds, for at most 10 s (background loads finish on other threads). */
	protected static void waitFor(BooleanSupplier iDone) throws InterruptedException {
		long iDeadline = System.currentTimeMillis() + 10000;
		// The loop ends either when iDone holds or when the deadline passes. A timeout does not
		// fail here, so the caller's next assertion reports it.
		while (!iDone.getAsBoolean() && System.currentTimeMillis() < iDeadline) {
			Thread.sleep(20);
			// Sleeping lets the other threads finish, and idle then runs the results they posted
			// to the main thread.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Assumes that the view with iId is a TextView; any other view type throws ClassCastException.
	 */
	protected static String text(Activity iActivity, int iId) {
		return ((TextView) iActivity.findViewById(iId)).getText().toString();
	}

	/** The titles of a list's rows of layout row. */
	protected static List<String> rows(ListView iList) {
		List<String> iRows = new ArrayList<String>();
		for (int i = 0; i < iList.getCount(); i++)
			iRows.add(((TextView) iList.getAdapter().getView(i, null, iList).findViewById(R.id.mRowTextView)).getText().toString());
		return iRows;
	}
}

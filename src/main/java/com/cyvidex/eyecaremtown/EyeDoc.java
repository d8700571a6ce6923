/*
 * Builds a tabbed main screen whose four tabs each host another activity: home, about, a locate or
 * contact tab, and a more tab. onCreate loads the layout, stores the TabHost in a static field and
 * then adds the tabs in a fixed order. A "payload" string extra on the launching intent is
 * forwarded to the more tab, which is then selected. restart opens the splash screen, destroys
 * four shared singletons and kills the process.
 */
package com.cyvidex.eyecaremtown;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.Toast;

import com.welnonex.more.MoreActivity;
import com.activity.splashscreen.SplashScreen;
import com.android.locateus.LocateUs;
import com.android.more.More;
import com.android.soap.AboutMenuItem;
import com.android.soap.HomeMenuItem;
import com.android.soap.XMLHandler;
import com.cyvidex.vision20.R;
import com.obdelin.activities.Content;
import com.obdelin.activities.LocateNewActivity;
import com.obdelin.activities.welcome;

public class EyeDoc extends TabActivity {
	/**
	 * Static and public, so it can be reached without an instance; it stays null until onCreate
	 * has run.
	 */
	public static TabHost tabHost = null;
	TabHost.TabSpec spec;
	Intent intent;
	Resources res;
	XMLHandler mXmlHandler = null;
	// boolean true to Check Downloaded or not;
	boolean checkdownloadedornot = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tablayout);

		res = getResources(); 
		tabHost = getTabHost();
		myOncreate();
	}

	// Builds the Home, About, Locate/Contact Us and More tabs.
	private void myOncreate() {
		intent = new Intent().setClass(this, welcome.class);
		spec = tabHost
				.newTabSpec("home")
				.setIndicator(
						getResources().getStringArray(R.array.hometablistvalues)[0],
						res.getDrawable(R.drawable.home_tab_icon_change))
				.setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, Content.class);
		spec = tabHost
				.newTabSpec("about")
				.setIndicator(
						getResources().getStringArray(R.array.hometablistvalues)[1],
						res.getDrawable(R.drawable.about_tab_icon_change))
				.setContent(intent);
		tabHost.addTab(spec);

		// Adding Locate Us
		intent = new Intent().setClass(this,
				LocateNewActivity.class);
		String lTabName;
		Drawable lTempDrawable;
		// If there are tolatal of more than 1 loctions, change to
		// Locate Us;
		if (LocateUs.getInstance().getContacts().size() > 1) {
			lTabName = "Locate Us";
			lTempDrawable = (res.getDrawable(R.drawable.locate_tab_icon_change));
		} else {
			lTabName = "Contact Us";
			lTempDrawable = (res.getDrawable(R.drawable.contact_tab_icon_change));
		}
		// Unlike the other tabs, this tab's tag equals its visible label.
		spec = tabHost.newTabSpec(lTabName).setIndicator(lTabName, lTempDrawable).setContent(
				intent);

		tabHost.addTab(spec);

		String iMessage = getValuesFromIntent();

		intent = new Intent().setClass(this, MoreActivity.class);
		if (iMessage != null) {
			intent.putExtra("payload", iMessage);
		}

		spec = tabHost
				.newTabSpec("more")
				.setIndicator(
						getResources().getStringArray(R.array.hometablistvalues)[3],
						res.getDrawable(R.drawable.more_tab_icon_change))
				.setContent(intent);

		tabHost.addTab(spec);

		// If a payload was received, pass it to the More tab and show that tab.
		if (iMessage != null) {
			// Index 3 is the more tab only because it is the fourth tab added, so changing the
			// order of the addTab calls changes which tab opens.
			tabHost.setCurrentTab(3);
		}

	}

	/**
	 * Returns null when there is no intent or the intent has no "payload" extra.
	 */
	private String getValuesFromIntent() {

		Intent iIntent = getIntent();
		if (iIntent != null) {
			return iIntent.getStringExtra("payload");
		} else {
			return null;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		System.out.println("syo the back pressed");
		// The application context is used because super.onBackPressed has already finished this
		// activity.
		Toast.makeText(this.getApplicationContext(), "EXIT", Toast.LENGTH_SHORT)
				.show();
	}

	public void restart() {
		// Bringing to Splash Screen:
		Intent intent = new Intent(this, SplashScreen.class);
		startActivity(intent);

		HomeMenuItem iHomeMenuItem = HomeMenuItem.getInstance();
		if (iHomeMenuItem != null) {
			iHomeMenuItem.destroy();
		}
		AboutMenuItem iAboutMenuItem = AboutMenuItem.getInstance();
		if (iAboutMenuItem != null) {
			iAboutMenuItem.destroy();
		}
		LocateUs iLocateUs = LocateUs.getInstance();
		if (iLocateUs != null) {
			iLocateUs.destroy();
		}
		More iMore = More.getInstance();
		if (iMore != null) {
			iMore.destroy();
		}

		// The singletons are destroyed and the splash screen is started before the process is
		// killed.
		android.os.Process.killProcess(android.os.Process.myPid());

	}
}

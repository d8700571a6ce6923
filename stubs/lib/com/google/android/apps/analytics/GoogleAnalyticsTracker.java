// Stand-in for the Google Analytics tracker: keeps the events it is given until dispatch and sends nothing.
package com.google.android.apps.analytics;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

public class GoogleAnalyticsTracker {

	private static GoogleAnalyticsTracker mInstance = new GoogleAnalyticsTracker();
	private String mAccountId;
	private List<String> mEvents = new ArrayList<String>();

	public static GoogleAnalyticsTracker getInstance() {
		return mInstance;
	}

	/**
	 * Ignores the context; events stay in memory, where the library stores them on the device
	 * until dispatch.
	 */
	public void start(String iAccountId, Context iContext) {
		mAccountId = iAccountId;
	}

	public void trackEvent(String iCategory, String iAction, String iLabel, int iValue) {
		mEvents.add(mAccountId + " event " + iCategory + "/" + iAction + "/" + iLabel + "/" + iValue);
	}

	public void setCustomVar(int iIndex, String iName, String iValue) {
		mEvents.add(mAccountId + " var " + iIndex + " " + iName + "=" + iValue);
	}

	// Sends nothing: the kept events are dropped.
	public void dispatch() {
		mEvents.clear();
	}

	public void stop() {
		mAccountId = null;
	}
}

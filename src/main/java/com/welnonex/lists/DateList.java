/*
 * Builds the 28 date labels once, caches them in a static field, and returns the same list object
 * on every call.
 */
package com.welnonex.lists;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The dates that the appointment form offers, from tomorrow through the next four weeks, each
 * labelled with its weekday first, as "Monday, 01/05/2026": in English on any phone, as
 * RequestActivity names the weekdays. Built on the first call only.
 */
public class DateList {

	private static ArrayList<String> mReqDateList = null;

	public static ArrayList<String> getReqDateInstanceList() {
		if (mReqDateList == null) {
			mReqDateList = new ArrayList<String>();
			SimpleDateFormat iFormat = new SimpleDateFormat("EEEE, MM/dd/yyyy", Locale.US);
			Calendar iDay = Calendar.getInstance();
			for (int i = 0; i < 28; i++) {
				// Adding a day before formatting skips today, so the first label is tomorrow and
				// the last is today plus 28 days.
				iDay.add(Calendar.DATE, 1);
				mReqDateList.add(iFormat.format(iDay.getTime()));
			}
		}
		return mReqDateList;
	}
}

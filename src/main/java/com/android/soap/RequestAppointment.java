/*
 * Adds weekday hours to the email form. It has no setter, so callers fill the returned list
 * directly.
 */
package com.android.soap;

import java.util.ArrayList;

/**
 * The appointment form of a location: an email form, with the hours of each weekday.
 */
public class RequestAppointment extends Address {
	private ArrayList<Cal> mReqArrayList = new ArrayList<Cal>();

	public ArrayList<Cal> getReqArrayList() {
		return mReqArrayList;
	}
}

/*
 * Extends the common entry attributes with a single number stored as text and never parsed.
 */
package com.android.soap;

/**
 * A phone sub item of a location; the number starts empty.
 */
public class Phone extends MenuEntry {
	private String mPhonenumber="";

	public String getPhonenumber() {
		return mPhonenumber;
	}

	public void setPhonenumber(String mPhonenumber) {
		this.mPhonenumber = mPhonenumber;
	}
}

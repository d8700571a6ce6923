package com.android.soap;

import java.util.ArrayList;

/**
 * The appointment form of a location: where the request is mailed, and the hours of each weekday.
 */
public class RequestAppointment extends MenuEntry {
	private String mToAddress;
	private String mSubject;
	private String mContent;
	private ArrayList<Cal> mReqArrayList = new ArrayList<Cal>();

	public String getToAddress() {
		return mToAddress;
	}

	public void setToAddress(String mToAddress) {
		this.mToAddress = mToAddress;
	}

	public String getSubject() {
		return mSubject;
	}

	public void setSubject(String mSubject) {
		this.mSubject = mSubject;
	}

	public String getContent() {
		return mContent;
	}

	public void setContent(String mContent) {
		this.mContent = mContent;
	}

	public ArrayList<Cal> getReqArrayList() {
		return mReqArrayList;
	}
}

/*
 * Holds a weekday name with its start and end times as unparsed text. Being Serializable, lists of
 * it can travel inside a RequestAppointment intent extra.
 */
package com.android.soap;

import java.io.Serializable;

/**
 * The opening hours of one weekday, as "hh:mm AM" texts.
 */
public class Cal implements Serializable {
	private String mName;
	private String mStartTime;
	private String mEndTime;

	public String getName() {
		return mName;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	public String getStartTime() {
		return mStartTime;
	}

	public void setStartTime(String mStartTime) {
		this.mStartTime = mStartTime;
	}

	public String getEndTime() {
		return mEndTime;
	}

	public void setEndTime(String mEndTime) {
		this.mEndTime = mEndTime;
	}
}

/*
 * Extends the common entry attributes with six address parts, a body text and a latitude and
 * longitude. All of them are plain strings with no parsing or checks.
 */
package com.android.soap;

/**
 * The contact information sub item of a location, with its geocoded coordinates.
 */
public class ContactInformation extends MenuEntry {
	private String mLine1;
	private String mLine2;
	private String mCity;
	private String mState;
	private String mZip;
	private String mCountry;
	private String mContent;
	/**
	 * Coordinates are kept as text, so callers must parse them before using them as numbers. A
	 * value that was never set stays null.
	 */
	private String mLatitude;
	private String mLongitude;

	public String getLine1() {
		return mLine1;
	}

	public void setLine1(String mLine1) {
		this.mLine1 = mLine1;
	}

	public String getLine2() {
		return mLine2;
	}

	public void setLine2(String mLine2) {
		this.mLine2 = mLine2;
	}

	public String getCity() {
		return mCity;
	}

	public void setCity(String mCity) {
		this.mCity = mCity;
	}

	public String getState() {
		return mState;
	}

	public void setState(String mState) {
		this.mState = mState;
	}

	public String getZip() {
		return mZip;
	}

	public void setZip(String mZip) {
		this.mZip = mZip;
	}

	public String getCountry() {
		return mCountry;
	}

	public void setCountry(String mCountry) {
		this.mCountry = mCountry;
	}

	public void setContent(String mContent) {
		this.mContent = mContent;
	}

	public void setLatitude(String mLatitude) {
		this.mLatitude = mLatitude;
	}

	public void setLongitude(String mLongitude) {
		this.mLongitude = mLongitude;
	}
}

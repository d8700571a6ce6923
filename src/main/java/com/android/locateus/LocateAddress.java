/*
 * Stores six address parts as separate text fields, each set through its own setter and null until
 * then. Nothing in the class joins, checks or trims them.
 */
package com.android.locateus;

/**
 * The address of the Locate page itself.
 */
public class LocateAddress {
	private String mLine1;
	private String mLine2;
	private String mCity;
	private String mState;
	private String mZip;
	private String mCountry;

	public void setLine1(String mLine1) {
		this.mLine1 = mLine1;
	}

	public void setLine2(String mLine2) {
		this.mLine2 = mLine2;
	}

	public void setCity(String mCity) {
		this.mCity = mCity;
	}

	public void setState(String mState) {
		this.mState = mState;
	}

	public void setZip(String mZip) {
		this.mZip = mZip;
	}

	public void setCountry(String mCountry) {
		this.mCountry = mCountry;
	}
}

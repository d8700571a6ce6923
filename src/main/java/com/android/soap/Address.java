/*
 * Extends the common entry attributes with the three parts of an email that callers put into a
 * send intent.
 */
package com.android.soap;

/**
 * An email form: its address, subject and text. The address and subject start empty, so callers
 * can test their length straight away.
 */
public class Address extends MenuEntry {
	private String mToAddress="";
	private String mSubject="";
	/**
	 * Has no initializer, unlike the other two, so it stays null until set.
	 */
	private String mContent;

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
}

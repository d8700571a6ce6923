/*
 * Extends the common entry attributes with a parent reference, body text, photo URLs and a link.
 * Every field starts null, the photo list included, so readers must null-check before iterating.
 */
package com.android.more;

import com.android.soap.MenuEntry;

import java.util.ArrayList;

/**
 * A page of the More page; getChildOf names its group, and a page with a URL opens it.
 */
public class SubMenuItem extends MenuEntry {
	private String mChildOf;
	private String mContent;
	/**
	 * Unlike Videos, no empty list is created here.
	 */
	private ArrayList<String> mPhotoUrl;
	private String mUrl;

	public String getChildOf() {
		return mChildOf;
	}

	public void setChildOf(String mChildOf) {
		this.mChildOf = mChildOf;
	}

	public String getContent() {
		return mContent;
	}

	public void setContent(String mContent) {
		this.mContent = mContent;
	}

	public ArrayList<String> getPhotoUrl() {
		return mPhotoUrl;
	}

	public void setPhotoUrl(ArrayList<String> mPhotoUrl) {
		this.mPhotoUrl = mPhotoUrl;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String mUrl) {
		this.mUrl = mUrl;
	}
}

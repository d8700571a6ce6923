/*
 * Holds five string attributes shared by every record type. The active and share flags are text
 * rather than booleans, so callers compare their text values. Being Serializable lets subclass
 * records travel in Intent extras, as long as every field a subclass adds is serializable too.
 */
package com.android.soap;

import java.io.Serializable;

/**
 * The attributes that every item of the menu document carries; the records of the sections extend it.
 */
public class MenuEntry implements Serializable {
	private String mTitle;
	private String mAppId;
	private String mIsActive;
	private String mMasterId;
	private String mShowShare;

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getAppId() {
		return mAppId;
	}

	public void setAppId(String mAppId) {
		this.mAppId = mAppId;
	}

	public String getIsActive() {
		return mIsActive;
	}

	public void setIsActive(String mIsActive) {
		this.mIsActive = mIsActive;
	}

	public String getMasterId() {
		return mMasterId;
	}

	public void setMasterId(String mMasterId) {
		this.mMasterId = mMasterId;
	}

	public String getShowShare() {
		return mShowShare;
	}

	public void setShowShare(String mShowShare) {
		this.mShowShare = mShowShare;
	}
}

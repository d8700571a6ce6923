/*
 * Holds one page of the About tree as plain fields, linked upward only. mpage_master_id is the id
 * that this page's own children carry in their ChildOf. A page whose id no active page names as
 * its parent is shown as text rather than as a list.
 */
package com.android.soap;

import java.util.ArrayList;

/**
 * One page under About; getChildOf names the page_master_id of the page it stands under.
 */
public class AboutSubItem {
	/**
	 * Content skips pages whose flag is false. The pages below them are skipped too, since they
	 * can only be reached by opening their parent.
	 */
	private boolean mIs_Active;
	private String mChildOf;
	private int mLevel;
	private String mApp_type_id;
	private boolean mShowShareLink;
	private String mTitle;
	private String mpage_master_id;
	private String mContent;
	/**
	 * May stay null. Content then shows the not-available image instead of the first photo.
	 */
	private ArrayList<String> mPhotoUrl;

	public boolean getIs_Active() {
		return mIs_Active;
	}

	public void setIs_Active(boolean mIs_Active) {
		this.mIs_Active = mIs_Active;
	}

	public String getChildOf() {
		return mChildOf;
	}

	public void setChildOf(String mChildOf) {
		this.mChildOf = mChildOf;
	}

	public void setLevel(int mLevel) {
		this.mLevel = mLevel;
	}

	public void setApp_type_id(String mApp_type_id) {
		this.mApp_type_id = mApp_type_id;
	}

	public boolean getShowShareLink() {
		return mShowShareLink;
	}

	public void setShowShareLink(boolean mShowShareLink) {
		this.mShowShareLink = mShowShareLink;
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getpage_master_id() {
		return mpage_master_id;
	}

	public void setpage_master_id(String mpage_master_id) {
		this.mpage_master_id = mpage_master_id;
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
}

/*
 * Holds home-screen page data (title, page id, content, photo URL and a list of Adds) in one
 * process-wide instance. getInstance creates it on the first call, and destroy drops the static
 * reference so that the next getInstance returns a new, empty object.
 */
package com.android.soap;

import java.util.ArrayList;

public class HomeMenuItem {
	private String mTitle;
	private String mPageMasterId;
	private String mContent;
	private String mPhotoUrl;
	private static HomeMenuItem mHomeMenuItem = null;
	
	
	public static HomeMenuItem getInstance() {
		if (mHomeMenuItem == null) {
			mHomeMenuItem= new HomeMenuItem();
		}
		
	   return mHomeMenuItem;
	}
	
	private HomeMenuItem(){
		
	}
	
	public void destroy(){
		mHomeMenuItem = null;
	}
 

	/**
	 * Each new instance starts with an empty list; setAddList swaps in the caller's list.
	 */
	private ArrayList<Adds> mAddList = new ArrayList<Adds>();
	

	
	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}
	
	public String getPageMasterId() {
		return mPageMasterId;
	}

	public void setPageMasterId(String mPageMasterId) {
		this.mPageMasterId = mPageMasterId;
	}
	
	public String getContent() {
		return mContent;
	}

	public void setContent(String mContent) {
		this.mContent = mContent;
	}
	
	public String getPhotoUrl() {
		return mPhotoUrl;
	}

	public void setPhotoUrl(String mPhotoUrl) {
		this.mPhotoUrl = mPhotoUrl;
	}

	

	public ArrayList<Adds> getAddList() {
		return mAddList;
	}

	public void setAddList(ArrayList<Adds> mAddList) {
		this.mAddList = mAddList;
	}

	
}

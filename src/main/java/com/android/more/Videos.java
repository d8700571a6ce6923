/*
 * Extends the common entry attributes with body text, photo URLs and a list of Video records.
 */
package com.android.more;

import com.android.soap.MenuEntry;

import java.util.ArrayList;

/**
 * A videos item of the More page: its text, photos and videos.
 */
public class Videos extends MenuEntry {
	private String mContent;
	private ArrayList<String> mPhotoUrl;
	/**
	 * Starts empty so getVideos hands back a list to add to. mPhotoUrl has no initializer and
	 * stays null until set.
	 */
	private ArrayList<Video> mVideos = new ArrayList<Video>();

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

	public ArrayList<Video> getVideos() {
		return mVideos;
	}

	public void setVideos(ArrayList<Video> mVideos) {
		this.mVideos = mVideos;
	}
}

/*
 * A plain holder of three strings with no checks. Each is null until its setter runs, so a missing
 * thumbnail shows as null rather than empty text.
 */
package com.android.more;

/**
 * One video: its title, its link, and the thumbnail that its YouTube entry names.
 */
public class Video {
	private String mTitle;
	private String mLink;
	private String mThumbnailUrl;

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getLink() {
		return mLink;
	}

	public void setLink(String mLink) {
		this.mLink = mLink;
	}

	public String getThumbnailUrl() {
		return mThumbnailUrl;
	}

	public void setThumbnailUrl(String mThumbnailUrl) {
		this.mThumbnailUrl = mThumbnailUrl;
	}
}

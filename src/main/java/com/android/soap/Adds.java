/*
 * Pairs an ad's two URLs with a bitmap for it. The bitmap starts null and is filled only through
 * its setter, so readers must treat null as not yet loaded.
 */
package com.android.soap;

import android.graphics.Bitmap;

/**
 * One ad of the home page: its image, where a tap leads, and the image once loaded.
 */
public class Adds {
	private String mImageUrl;
	private String mDestinationUrl;
	private Bitmap mImageBitmap;

	public String getImageUrl() {
		return mImageUrl;
	}

	public void setImageUrl(String mImageUrl) {
		this.mImageUrl = mImageUrl;
	}

	public String getDestinationUrl() {
		return mDestinationUrl;
	}

	public void setDestinationUrl(String mDestinationUrl) {
		this.mDestinationUrl = mDestinationUrl;
	}

	public Bitmap getImageBitmap() {
		return mImageBitmap;
	}

	public void setImageBitmap(Bitmap mImageBitmap) {
		this.mImageBitmap = mImageBitmap;
	}
}

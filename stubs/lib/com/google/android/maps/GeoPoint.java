// Stand-in for the Google Maps add-on's GeoPoint: a point in micro-degrees.
package com.google.android.maps;

/**
 * Lacks the add-on's equals, so equal coordinates make unequal points.
 */
public class GeoPoint {

	private int mLatitudeE6;
	private int mLongitudeE6;

	public GeoPoint(int iLatitudeE6, int iLongitudeE6) {
		mLatitudeE6 = iLatitudeE6;
		mLongitudeE6 = iLongitudeE6;
	}

	public int getLatitudeE6() {
		return mLatitudeE6;
	}

	public int getLongitudeE6() {
		return mLongitudeE6;
	}
}

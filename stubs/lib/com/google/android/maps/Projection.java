// Stand-in for the Google Maps add-on's Projection: converts between GeoPoints and a MapView's pixels.
package com.google.android.maps;

import android.graphics.Point;

public class Projection {

	private MapView mMapView;

	Projection(MapView iMapView) {
		mMapView = iMapView;
	}

	// 256 * 2^zoom pixels span 360 degrees, on both axes; the view's centre pixel shows the map's centre.
	private double getPixelsPerMicroDegree() {
		return 256.0 * Math.pow(2, mMapView.getController().getZoom()) / 360E6;
	}

	/**
	 * Linear in latitude, unlike the add-on's Mercator map, and returns nothing where the add-on
	 * returns the filled point.
	 */
	public void toPixels(GeoPoint iGeoPoint, Point iPoint) {
		GeoPoint iCenter = mMapView.getController().getCenter();
		double iScale = getPixelsPerMicroDegree();
		iPoint.x = mMapView.getWidth() / 2 + (int) Math.round((iGeoPoint.getLongitudeE6() - (double) iCenter.getLongitudeE6()) * iScale);
		iPoint.y = mMapView.getHeight() / 2 - (int) Math.round((iGeoPoint.getLatitudeE6() - (double) iCenter.getLatitudeE6()) * iScale);
	}

	public GeoPoint fromPixels(int iX, int iY) {
		GeoPoint iCenter = mMapView.getController().getCenter();
		double iScale = getPixelsPerMicroDegree();
		return new GeoPoint((int) Math.round(iCenter.getLatitudeE6() - (iY - mMapView.getHeight() / 2) / iScale),
				(int) Math.round(iCenter.getLongitudeE6() + (iX - mMapView.getWidth() / 2) / iScale));
	}
}

// Stand-in for the Google Maps add-on's MapController: keeps the map's zoom and centre.
package com.google.android.maps;

public class MapController {

	private MapView mMapView;
	private int mZoom = 1;
	private GeoPoint mCenter = new GeoPoint(0, 0);

	MapController(MapView iMapView) {
		mMapView = iMapView;
	}

	/**
	 * Unclamped and void, where the add-on clamps and returns the zoom.
	 */
	public void setZoom(int iZoom) {
		mZoom = iZoom;
		mMapView.invalidate();
	}

	// The stand-in moves at once, with no animation.
	public void animateTo(GeoPoint iGeoPoint) {
		mCenter = iGeoPoint;
		mMapView.invalidate();
	}

	int getZoom() {
		return mZoom;
	}

	GeoPoint getCenter() {
		return mCenter;
	}
}

// Stand-in for the Google Maps add-on's Overlay: a layer that a MapView draws and hands taps to.
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {

	public void draw(Canvas iCanvas, MapView iMapView, boolean iShadow) {
	}

	public boolean onTap(GeoPoint iGeoPoint, MapView iMapView) {
		return false;
	}
}

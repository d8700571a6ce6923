// Stand-in for the Google Maps add-on's MapView: draws its overlays on a plain background (no tiles) and hands them taps.
package com.google.android.maps;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {

	private List<Overlay> mOverlays = new ArrayList<Overlay>();
	private MapController mController = new MapController(this);
	private Projection mProjection = new Projection(this);

	public MapView(Context iContext, AttributeSet iAttributeSet) {
		super(iContext, iAttributeSet);
	}

	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	public MapController getController() {
		return mController;
	}

	public Projection getProjection() {
		return mProjection;
	}

	// The stand-in draws no zoom controls.
	public void setBuiltInZoomControls(boolean iOn) {
	}

	@Override
	protected void onDraw(Canvas iCanvas) {
		iCanvas.drawColor(0xFFE8E4D8);
		for (Overlay iOverlay : mOverlays) {
			iOverlay.draw(iCanvas, this, true);
		}
		for (Overlay iOverlay : mOverlays) {
			iOverlay.draw(iCanvas, this, false);
		}
	}

	// A tap goes to the overlays as a GeoPoint, the last added first, until one takes it.
	@Override
	public boolean onTouchEvent(MotionEvent iEvent) {
		// Only a lifted finger counts; drags and pinches never pan or zoom the map as they do in
		// the add-on.
		if (iEvent.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint iGeoPoint = mProjection.fromPixels((int) iEvent.getX(), (int) iEvent.getY());
			for (int i = mOverlays.size() - 1; i >= 0; i--) {
				if (mOverlays.get(i).onTap(iGeoPoint, this)) {
					break;
				}
			}
		}
		return true;
	}
}

/*
 * Shows a single location on a map: the coordinates and address parts arrive as intent extras,
 * MapLocationOverlay is added to the MapView with them, and the controller zooms to level 16 and
 * animates to the point. The back button closes the screen.
 */
package com.android.locateus;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cyvidex.vision20.R;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;

public class MapIt extends MapActivity implements View.OnClickListener{

	private String mLatitude;
	private String mLongitude;
	private String mLine1;
	private String mLine2;
	private String mCity;
	private String mState;
	private String mZip;
	private String mCountry;
    private MapController mapController;
    private MapLocationOverlay overlay;
    private Button mBackButton = null;
    
	@Override
	protected boolean isRouteDisplayed() {
		// No route is drawn on this map, so this reports false as MapActivity requires.
		return false;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.mapit);
	
	Intent iIntent = getIntent();
	mLatitude = iIntent.getStringExtra("latitude");
	mLongitude = iIntent.getStringExtra("longitude");
	// Address parts default to empty strings when absent, unlike the coordinates, which are parsed
	// later and must be present.
	mLine1 = (iIntent.getStringExtra("line1") == null) ? "":iIntent.getStringExtra("line1");
	mLine2 = (iIntent.getStringExtra("line2") == null) ? "":iIntent.getStringExtra("line2");
	mCity = (iIntent.getStringExtra("city") == null) ? "":iIntent.getStringExtra("city");
	mState = (iIntent.getStringExtra("state") == null) ? "":iIntent.getStringExtra("state");
	mZip = (iIntent.getStringExtra("zip") == null) ? "":iIntent.getStringExtra("zip");
	mCountry = (iIntent.getStringExtra("country") == null) ? "":iIntent.getStringExtra("country");
			
	MapView mapView = (MapView) findViewById(R.id.mapview);
	mapView.setBuiltInZoomControls(true);
	Drawable drawable= this.getResources().getDrawable(R.drawable.pin);
	HelloItemizedOverlay itemizedOverlay = new HelloItemizedOverlay(drawable,this);
	
	mBackButton = (Button) findViewById(R.id.mMapItBackButton);
	mBackButton.setOnClickListener(this);
	
	overlay = new MapLocationOverlay(this, mLatitude, mLongitude, mLine1, mLine2, mCity, mState, mZip, mCountry);
	// The overlay gets the raw coordinate and address strings; adding it to the overlay list makes
	// the map render it.
	mapView.getOverlays().add(overlay);

	mapController = mapView.getController();
	mapController.setZoom(16);
	// GeoPoint takes whole microdegrees: "12.5" times 1E6 gives 12500000, and the int cast drops
	// any fraction toward zero. A missing or non-numeric extra makes parseDouble throw.
	mapController.animateTo(new GeoPoint((int)(Double.parseDouble(mLongitude)*1E6), (int)(Double.parseDouble(mLatitude)*1E6)));
	}
	
	@Override
	public void onClick(View v) {
		if(v == mBackButton)
		{
			finish();
		}
	}

	
}

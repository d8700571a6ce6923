/*
 * Draws one map pin for a fixed address on a MapView and, after the pin is tapped, a rounded
 * window listing the address lines. onTap hit-tests the tap against the pin's screen area, stores
 * the result in mIsSelectedMapLocation and forces a redraw. draw then paints the pin, or its
 * shadow on the shadow pass, and paints the window only while that flag is set. Latitude and
 * longitude are kept as strings and parsed again on every hit test and draw, so the pin follows
 * panning and zooming.
 */
package com.android.locateus;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import com.cyvidex.vision20.R;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

public class MapLocationOverlay extends Overlay {
	
	private MapIt mapLocationViewer;
	private Bitmap shadowIcon ;
	private Bitmap bubbleIcon;
	private String mLine1;
	private String mLine2;
	private String mCity;
	private String mState;
	private String mZip;
	private String mCountry;
	private String mLatitude;
	private String mLongitude;
	/**
	 * True while the info window should be shown; only onTap writes it and only drawInfoWindow
	 * reads it.
	 */
	private boolean mIsSelectedMapLocation;
	private Paint innerPaint, borderPaint, textPaint;

	/**
	 * The decoded bitmaps size both the hit area and the window offset, so an icon that fails to
	 * decode is null and later calls on it fail; address fields may be null or empty.
	 */
	public MapLocationOverlay(MapIt mapLocationViewer ,String iLatitude,String iLongitude,String iLine1,String iLine2,String iCity,String iState,String iZip,String iCountry){
		mLine1 = iLine1;
		mLine2 = iLine2;
		mCity = iCity;
		mState = iState;
		mZip = iZip;
		mCountry = iCountry;
		mLatitude = iLatitude;
		mLongitude = iLongitude;
		
		System.out.println(mLine1+"line1");
		System.out.println(mLine2+"line2");
		System.out.println(mCity+"city");
		System.out.println(mState+"stte");
		System.out.println(mZip+"zip");
		System.out.println(mCountry+"country");
		
		
		 this.mapLocationViewer = mapLocationViewer;
		 bubbleIcon = BitmapFactory.decodeResource(mapLocationViewer.getResources(), R.drawable.pin);
		 shadowIcon = BitmapFactory.decodeResource(mapLocationViewer.getResources(), R.drawable.shadow);
	}
	
	public boolean onTap(GeoPoint p, MapView mapView) {
		// The earlier flag is kept so that a tap away from a selected pin still triggers a redraw
		// that removes the window.
		boolean isRemovePriorPopup = mIsSelectedMapLocation;// Capture the current state to switch off
		mIsSelectedMapLocation = getHitMapLocation(mapView, p);//Check if the new loc is hit : make the popup visible
		
		if(isRemovePriorPopup || mIsSelectedMapLocation ) {
			mapView.invalidate();
		}
		
		// True only when the pin was hit, so other taps pass on to the map and other overlays.
		return mIsSelectedMapLocation;
	}

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		drawMapLocations(canvas, mapView, shadow);
		drawInfoWindow(canvas, mapView, shadow);
	}
	
	/**
	 * Returns whether the tapped point lies within the pin's area
	 * on screen.
	 */
	private boolean getHitMapLocation(MapView mapView , GeoPoint tapPoint){
		boolean iIsTouchedAtLoaction = false ;
		RectF hitTestRecr = new RectF();
		Point screenCoords = new Point();
		GeoPoint iGeoPoint = new GeoPoint((int)(Double.parseDouble(mLongitude)*1E6),(int)(Double.parseDouble(mLatitude)*1E6));
		mapView.getProjection().toPixels(iGeoPoint, screenCoords);
		// The rectangle covers the pin bitmap as drawn, centered on the point with its bottom edge
		// on it: a 32x40 pin at (100, 200) spans x 84..116 and y 160..200, so a tap at (100, 180)
		// hits.
		hitTestRecr.set(-bubbleIcon.getWidth()/2,-bubbleIcon.getHeight(),bubbleIcon.getWidth()/2,0);
		hitTestRecr.offset(screenCoords.x, screenCoords.y);
		mapView.getProjection().toPixels(tapPoint, screenCoords);
		if(hitTestRecr.contains(screenCoords.x, screenCoords.y)){
			iIsTouchedAtLoaction = true;
		}
		return iIsTouchedAtLoaction;
	}

	private void drawMapLocations(Canvas canvas, MapView mapView, boolean shadow) {
		
		LocateUs.getInstance().getAddress().iterator();
		
		
		Point screenPts = new Point();
			// Translate the MapLocation's lat/long coordinates to screen coordinates
			mapView.getProjection().toPixels(new GeoPoint((int)(Double.parseDouble(mLongitude)*1E6),(int)(Double.parseDouble(mLatitude)*1E6)), screenPts);
			// The shadow's bottom-left corner sits on the point; the pin is placed the same way as
			// in the hit test.
			if(shadow){
				canvas.drawBitmap(shadowIcon, screenPts.x, screenPts.y - shadowIcon.getHeight(), null);
			}else{
				// Center the bubble horizontally above the point
				canvas.drawBitmap(bubbleIcon, screenPts.x - bubbleIcon.getWidth()/2, screenPts.y - bubbleIcon.getHeight(), null);
			}
			
	}
	
	private void drawInfoWindow(Canvas canvas, MapView mapView, boolean shadow) {
		// Draw inner info window
			if (mIsSelectedMapLocation && !shadow) {
				Point selDestinationOffset = new Point();			
				mapView.getProjection().toPixels(new GeoPoint((int)(Double.parseDouble(mLongitude)*1E6),(int)(Double.parseDouble(mLatitude)*1E6)), selDestinationOffset);

				// Setup the info window with the right size & location
				int INFO_WINDOW_WIDTH = 125;
				int INFO_WINDOW_HEIGHT = 5;
				int TEXT_OFFSET_X = 10;
				int TEXT_OFFSET_Y = 15;
				
				RectF infoWindowRect = new RectF(0,0,INFO_WINDOW_WIDTH,INFO_WINDOW_HEIGHT);
				
				// Height starts at 5 and grows by 15 for each non-empty field, so six fields give
				// 95 and a city alone gives 20; null and empty count alike.
				if(mLine1!=null && mLine1.length()!=0) {
					INFO_WINDOW_HEIGHT += 15;
				}
				if(mLine2!=null && mLine2.length()!=0) {
					INFO_WINDOW_HEIGHT += 15;
				}
				if(mCity!=null && mCity.length()!=0) {
					INFO_WINDOW_HEIGHT += 15;
				}
				if(mState!=null && mState.length()!=0) {
					INFO_WINDOW_HEIGHT += 15;
				}
				if(mZip!=null && mZip.length()!=0) {
					INFO_WINDOW_HEIGHT += 15;
				}
				if(mCountry!=null && mCountry.length()!=0) {
					INFO_WINDOW_HEIGHT += 15;
				}

				infoWindowRect.set(0, 0, INFO_WINDOW_WIDTH, INFO_WINDOW_HEIGHT);

				int INFO_WINDOW_OFFSET_X = - 62 ;
				// The -62 offset roughly centers the 125-wide window on the point, and its bottom
				// edge lands at the pin's top.
				int INFO_WINDOW_OFFSET_Y =  -INFO_WINDOW_HEIGHT - bubbleIcon.getHeight();

				// The fill is painted before the stroked border so the outline stays on top.
				infoWindowRect.offset(selDestinationOffset.x + INFO_WINDOW_OFFSET_X, 
						selDestinationOffset.y + INFO_WINDOW_OFFSET_Y);

				// Draw inner info window
				canvas.drawRoundRect(
						infoWindowRect, 
						5, 
						5, 
						getInnerPaint());

				// Draw border for info window
				canvas.drawRoundRect(
						infoWindowRect, 
						5, 
						5, 
						getBorderPaint());

				// Draw the MapLocation's text
				TEXT_OFFSET_X=10;TEXT_OFFSET_Y=15;
				// The first baseline is 15 below the window top and each later non-empty field
				// moves down 12; skipped fields leave the baseline where it is.
				if(mLine1!=null && mLine1.length()!=0) {					
					canvas.drawText(
							mLine1, 
							selDestinationOffset.x + INFO_WINDOW_OFFSET_X + TEXT_OFFSET_X, 
							selDestinationOffset.y + INFO_WINDOW_OFFSET_Y + TEXT_OFFSET_Y, 
							getTextPaint());
				}
				if(mLine2!=null && mLine2.length()!=0) {
					canvas.drawText(
							mLine2, 
							selDestinationOffset.x + INFO_WINDOW_OFFSET_X + TEXT_OFFSET_X, 
							selDestinationOffset.y + INFO_WINDOW_OFFSET_Y + (TEXT_OFFSET_Y+=12), 
							getTextPaint());
				}
				if(mCity!=null && mCity.length()!=0) {
					canvas.drawText(
							mCity, 
							selDestinationOffset.x + INFO_WINDOW_OFFSET_X + TEXT_OFFSET_X, 
							selDestinationOffset.y + INFO_WINDOW_OFFSET_Y + (TEXT_OFFSET_Y+=12), 
							getTextPaint());
				}
				if(mState!=null && mState.length()!=0) {
					canvas.drawText(
						mState, 
						selDestinationOffset.x + INFO_WINDOW_OFFSET_X + TEXT_OFFSET_X, 
						selDestinationOffset.y + INFO_WINDOW_OFFSET_Y + (TEXT_OFFSET_Y+=12), 
						getTextPaint());
				}
				if(mZip!=null && mZip.length()!=0) {
					canvas.drawText(
						mZip, 
						selDestinationOffset.x + INFO_WINDOW_OFFSET_X + TEXT_OFFSET_X, 
						selDestinationOffset.y + INFO_WINDOW_OFFSET_Y + (TEXT_OFFSET_Y+=12), 
						getTextPaint());
				}
				if(mCountry!=null && mCountry.length()!=0) {
					canvas.drawText(
						mCountry, 
						selDestinationOffset.x + INFO_WINDOW_OFFSET_X + TEXT_OFFSET_X, 
						selDestinationOffset.y + INFO_WINDOW_OFFSET_Y + (TEXT_OFFSET_Y+=12), 
						getTextPaint());
				}
				
			}
		
	}
	
	/**
	 * Alpha 225 leaves the gray fill slightly see-through; like the other paints it is built once
	 * and cached.
	 */
	public Paint getInnerPaint() {
		if ( innerPaint == null) {
			innerPaint = new Paint();
			innerPaint.setARGB(225, 75, 75, 75); //gray
			innerPaint.setAntiAlias(true);
		}
		return innerPaint;
	}

	public Paint getBorderPaint() {
		if ( borderPaint == null) {
			borderPaint = new Paint();
			borderPaint.setARGB(255, 255, 255, 255);
			borderPaint.setAntiAlias(true);
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setStrokeWidth(2);
		}
		return borderPaint;
	}

	public Paint getTextPaint() {
		if ( textPaint == null) {
			textPaint = new Paint();
			textPaint.setARGB(255, 255, 255, 255);
			textPaint.setAntiAlias(true);
		}
		return textPaint;
	}
	
}

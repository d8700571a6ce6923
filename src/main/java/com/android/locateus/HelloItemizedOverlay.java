/*
 * Holds a marker drawable and a context in a Google Maps overlay that overrides none of Overlay's
 * methods, so it draws nothing of its own.
 */
package com.android.locateus;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.Overlay;

/**
 * An overlay that keeps its marker and its context. MapIt creates one but adds it to no map.
 */
public class HelloItemizedOverlay extends Overlay {

	private Drawable mMarker;
	private Context mContext;

	public HelloItemizedOverlay(Drawable iMarker, Context iContext) {
		mMarker = iMarker;
		mContext = iContext;
	}
}

// Stand-in for the Baidu map SDK's Marker: an icon drawn with its bottom centre on a point of the map.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

import com.baidu.mapapi.model.LatLng;

public final class Marker {
	private final LatLng position;
	private final String title;
	/** The renderer's own copy of the icon, as the real engine keeps one: recycling the caller's bitmap leaves it. */
	final Bitmap icon;

	Marker(MarkerOptions options) {
		position = options.position;
		title = options.title;
		icon = options.icon.bitmap.copy(Bitmap.Config.ARGB_8888, false);
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}
}

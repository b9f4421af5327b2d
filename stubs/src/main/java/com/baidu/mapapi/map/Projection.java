// Stand-in for the Baidu map SDK's Projection: Web Mercator (256 px tiles, 2^zoom of them across the world),
// the map's centre at the middle of the view. The two methods are inverse of each other (to the pixel).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
	private final BaiduMap map;

	Projection(BaiduMap map) {
		this.map = map;
	}

	private double worldSize() {
		return 256 * Math.pow(2, map.status.zoom);
	}

	private static double x(double longitude) {
		return (longitude + 180) / 360;
	}

	private static double y(double latitude) {
		double phi = Math.toRadians(latitude);
		return (1 - Math.log(Math.tan(phi) + 1 / Math.cos(phi)) / Math.PI) / 2;
	}

	public Point toScreenLocation(LatLng point) {
		LatLng centre = map.status.target;
		double size = worldSize();
		return new Point((int) Math.round((x(point.longitude) - x(centre.longitude)) * size + map.view.getWidth() / 2.0),
				(int) Math.round((y(point.latitude) - y(centre.latitude)) * size + map.view.getHeight() / 2.0));
	}

	public LatLng fromScreenLocation(Point point) {
		LatLng centre = map.status.target;
		double size = worldSize();
		double wx = x(centre.longitude) + (point.x - map.view.getWidth() / 2.0) / size;
		double wy = y(centre.latitude) + (point.y - map.view.getHeight() / 2.0) / size;
		return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy)))), wx * 360 - 180);
	}
}

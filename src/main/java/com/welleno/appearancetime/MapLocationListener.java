/*
 * Every fix updates the map's own-location marker with its accuracy radius and direction.
 */
package com.welleno.appearancetime;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

// 定位监听：显示当前位置，首次定位时把地图移到该位置（地图状态监听随后获取附近数据）
final class MapLocationListener implements BDLocationListener {

	final MapActivity activity;
	/**
	 * Cleared on the first fix so the camera moves only once; later fixes update the marker but
	 * leave the map wherever the user panned it.
	 */
	boolean isFirstLoc = true;

	MapLocationListener(MapActivity view) {
		activity = view;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		MyLocationData locationData = new MyLocationData.Builder()
				.accuracy(location.getRadius()).direction(location.getDirection())
				.latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		activity.baiduMap.setMyLocationData(locationData);
		if (isFirstLoc) {
			isFirstLoc = false;
			MapStatusUpdate update = MapStatusUpdateFactory
					.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
			// An animated move to the fix that changes only the map centre.
			activity.baiduMap.animateMapStatus(update);
		}
	}
}

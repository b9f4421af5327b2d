/*
 * Forwards the end of each map pan or zoom to the activity, which decides whether the centre moved
 * far enough to refetch nearby data; start and in-progress changes are ignored.
 */
package com.welleno.appearancetime;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

final class MapStatusListener implements
		BaiduMap.OnMapStatusChangeListener {
	
	final MapActivity activity;

	MapStatusListener(MapActivity view) {
		activity = view;
	}
	

	@Override
	public void onMapStatusChange(MapStatus status) {
		// 当地图在屏幕上被移动后回调此接口
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		// 当地图移动结束后回调此接口
		activity.refreshNearbyIfMoved(status);
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
		// 当地图开始改变时回调此接口
	}

}

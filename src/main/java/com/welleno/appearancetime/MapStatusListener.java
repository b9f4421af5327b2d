package com.welleno.appearancetime;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

final class MapStatusListener implements
		BaiduMap.OnMapStatusChangeListener {
	
	final MapActivity mView;

	MapStatusListener(MapActivity view) {
		mView = view;
	}
	

	@Override
	public void onMapStatusChange(MapStatus arg0) {
		// 当地图在屏幕上被移动后回调此接口
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {
		// 当地图移动结束后回调此接口
		mView.refreshNearbyIfMoved(arg0);
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {
		// 当地图开始改变时回调此接口
	}

}

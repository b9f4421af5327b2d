/*
 * When started, walks the MapActivity's current response items in order. For each one it builds
 * the photo's server URL and a path in the beemphoto storage directory, then passes both to
 * downloadAppearance together with the item's index.
 */
package com.welleno.appearancetime;

import java.io.File;
import java.util.List;

// 逐个下载附近结果的照片到 beemphoto 目录
final class PhotoDownloadThread extends Thread {
	final MapActivity activity;

	PhotoDownloadThread(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String dir = MapActivity.getStorageDirectory(activity.context, "beemphoto");
		List<Tappearance> items = activity.response.items;
		for (int i = 0; i < items.size(); i++) {
			Tappearance appearance = items.get(i);
			String url = Constant.serverBase(activity) + appearance.getImgsrc();
			// The local file takes only the last path segment of imgsrc, so two items whose imgsrc
			// share a file name get the same path.
			String path = dir + new File(appearance.getImgsrc()).getName();
			activity.downloadAppearance(url, path, appearance, i);
		}
	}
}

// Stand-in for the Baidu map SDK's SDKInitializer: the stand-in map has no native engine to load.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	/** The real SDK loads its native renderer here; the stand-in draws with Android views and needs nothing. */
	public static void initialize(Context context) {
	}
}

/*
 * Handler bound to the map activity; it defers to default Handler handling and does nothing with
 * the message code.
 */
package com.welleno.appearancetime;

import android.os.Handler;
import android.os.Message;

final class MapHandler extends Handler {

	final  MapActivity activity;

	MapHandler(MapActivity view) {
		activity = view;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		int what = message.what;
	}
}

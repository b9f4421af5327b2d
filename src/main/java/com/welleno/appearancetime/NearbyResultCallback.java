/*
 * Callback for the nearby-results request; it reports start as 0, percent progress as 1, success
 * as 2 and failure as 3 to MapActivity's handler. On success the reply XML goes to the activity's
 * parser and processStream reads it, then a PhotoDownloadThread starts before 2 is sent.
 */
package com.welleno.appearancetime;

import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.StringReader;

final class NearbyResultCallback extends RequestCallBack {

	final MapActivity activity;

	NearbyResultCallback(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(HttpException error, String message) {
		Log.e("※※※※※####20140806####※※※※※",
				"※※上传失败" + error.getExceptionCode() + ":" + message);
		activity.handler.sendEmptyMessage(3);
	}

	@Override
	public final void onLoading(long total, long current, boolean isUploading) {
		try {
			Message message = activity.handler.obtainMessage();
			// Percent done: 300 of 1200 gives 25. A total of 0 would divide by zero, and the catch
			// below absorbs the resulting exception.
			message.arg1 = (int) (current * 100 / total);
			message.what = 1;
			activity.handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onStart() {
		activity.handler.sendEmptyMessage(0);
	}

	@Override
	public final void onSuccess(ResponseInfo info) {
		Log.e("※※※※※####20140806####※※※※※", "※※上传成功" + info.d + ";reply: "
				+ (String) info.result);
		try {
			activity.xmlParser.setInput(new StringReader((String) info.result));
			activity.processStream();
			PhotoDownloadThread thread = new PhotoDownloadThread(activity);
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse or thread-start error becomes what 3, the same code as a network failure,
			// and 2 is then not sent.
			activity.handler.sendEmptyMessage(3);
			return;
		}
		activity.handler.sendEmptyMessage(2);
	}
}

package com.welleno.appearancetime;

import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.StringReader;

final class UploadCallback extends RequestCallBack {

	final MapActivity activity;

	UploadCallback(MapActivity view) {
		activity = view;
	}

	@Override
	public final void onFailure(HttpException arg0, String arg1) {
		Log.e("※※※※※####20140806####※※※※※",
				"※※上传失败" + arg0.getExceptionCode() + ":" + arg1);
		activity.handler.sendEmptyMessage(3);
	}

	@Override
	public final void onLoading(long total, long current, boolean isUploading) {
		try {
			Message message = activity.handler.obtainMessage();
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
	public final void onSuccess(ResponseInfo arg0) {
		Log.e("※※※※※####20140806####※※※※※", "※※上传成功" + arg0.d + ";reply: "
				+ (String) arg0.result);
		try {
			activity.xmlParser.setInput(new StringReader((String) arg0.result));
			activity.processStream();
			PhotoDownloadThread thread = new PhotoDownloadThread(activity);
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(3);
			return;
		}
		activity.handler.sendEmptyMessage(2);
	}
}

/*
 * On a detection answer it draws the result onto the activity's bitmap and shows it. When an age
 * came back, it also uploads the photo and offers the share list, and the entry the user picks is
 * passed to the activity's share method.
 */
package com.welleno.appearancetime;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.welleno.tools.utils.DialogUtil;

import org.json.JSONObject;

/**
 * The main screen's handler: what 1 carries the detection answer (a JSONObject), what 2 the
 * reason a detection failed. It also hears the share list's item clicks.
 */
final class MainHandler extends Handler implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The waiting dialog closes first, whatever the outcome.
        activity.dialog.dismiss();
        if (msg.what == 1) {
            MainActivity.drawFaceResult(activity, (JSONObject) msg.obj);
            activity.resultView.setImageBitmap(activity.bitmap);
            // ageValue is checked only after drawFaceResult has run; when it is null, the photo is
            // neither uploaded nor offered for sharing.
            if (activity.ageValue != null) {
                activity.photoPath = activity.photoUri.getPath();
                MainActivity.uploadPhoto(activity, activity.ageValue);
                activity.alertDialog = DialogUtil.getMyAlertDialog("分享",
                        (String[]) activity.labels.toArray(new String[0]), activity, null, 0, this);
                activity.alertDialog.show();
            }
        } else {
            Toast.makeText(activity, "检测失败:" + msg.obj, Toast.LENGTH_LONG).show();
        }
    }

    // Item 0 sends the photo to a friend, item 1 to the timeline.
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.alertDialog.dismiss();
        activity.shareToWeChat(position);
    }
}

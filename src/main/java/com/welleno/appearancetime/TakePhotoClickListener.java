/*
 * Starts the same PhotoPickActivity under the same request code 1002 as PickPhotoClickListener.
 * The only difference between the two intents is the boolean extra "camera" set to true.
 */
package com.welleno.appearancetime;

import android.content.Intent;
import android.view.View;

import cn.finalteam.galleryfinal.PhotoPickActivity;

/** Takes a photo with the camera through the picker (request 1002). */
final class TakePhotoClickListener implements View.OnClickListener {
    final MainActivity activity;

    TakePhotoClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivityForResult(new Intent(activity, PhotoPickActivity.class).putExtra("camera", true), 1002);
    }
}

/*
 * Starts PhotoPickActivity for a result under request code 1002. TakePhotoClickListener uses the
 * same code, so MainActivity cannot tell the two apart by request code alone.
 */
package com.welleno.appearancetime;

import android.content.Intent;
import android.view.View;

import cn.finalteam.galleryfinal.PhotoPickActivity;

/** Opens the gallery picker for one photo (request 1002). */
final class PickPhotoClickListener implements View.OnClickListener {
    final MainActivity activity;

    PickPhotoClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivityForResult(new Intent(activity, PhotoPickActivity.class), 1002);
    }
}

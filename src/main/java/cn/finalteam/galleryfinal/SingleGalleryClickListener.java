/*
 * Click handler that starts PhotoPickActivity with no extras, asking for a result under request
 * code 1002.
 */
package cn.finalteam.galleryfinal;

import android.content.Intent;
import android.view.View;

/**
 * Opens the picker for one photo; the answer comes back to MainActivity.onActivityResult.
 */
public class SingleGalleryClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public SingleGalleryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The absence of the multi extra is what separates this from the multi-photo listener,
        // which shares code 1002.
        activity.startActivityForResult(new Intent(activity, PhotoPickActivity.class), 1002);
    }
}

/*
 * Click handler that starts PhotoPickActivity with the multi flag set, asking for a result under
 * request code 1002.
 */
package cn.finalteam.galleryfinal;

import android.content.Intent;
import android.view.View;

/**
 * Opens the picker for several photos; the answer comes back to MainActivity.onActivityResult.
 */
public class MultiGalleryClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public MultiGalleryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PhotoPickActivity.class);
        // The only extra set; the single-photo listener sends none and uses the same request code
        // 1002.
        intent.putExtra("multi", true);
        activity.startActivityForResult(intent, 1002);
    }
}

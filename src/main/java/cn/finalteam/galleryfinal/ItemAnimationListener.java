/*
 * Hooks a menu item's animation so that, once it finishes, MainActivity.closeMenu runs for the
 * activity given here; start and repeat events do nothing.
 */
package cn.finalteam.galleryfinal;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Closes the fan menu once a clicked item's animation ends. The menu's hide animation then
 * replaces the item's own, so the item itself needs nothing more.
 */
public class ItemAnimationListener implements Animation.AnimationListener {
    private final MainActivity activity;

    public ItemAnimationListener(MainActivity activity, ImageView view) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A static call, so the listener keeps the activity only to pass it in here.
        MainActivity.closeMenu(activity);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}

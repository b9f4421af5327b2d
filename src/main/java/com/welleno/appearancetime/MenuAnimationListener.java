/*
 * One listener per menu item; the view it was built with decides, when the animation ends, whether
 * anything follows the menu closing.
 */
package com.welleno.appearancetime;

import android.content.Intent;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Closes the fan menu when an item's animation ends; the LBS item then opens the nearby map at
 * the last known position.
 */
final class MenuAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;
    private final ImageView view;

    MenuAnimationListener(MainActivity activity, ImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        MainActivity.closeMenu(activity);
        // Compared by identity with the activity's lbsView; every other item only closes the menu.
        if (view == activity.lbsView) {
            Intent intent = new Intent(activity, MapActivity.class);
            // The lat and longt keys carry the coordinates MainLocationListener stored last;
            // before any fix they hold whatever the fields started with.
            intent.putExtra("lat", activity.latitude);
            intent.putExtra("longt", activity.longitude);
            activity.startActivity(intent);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}

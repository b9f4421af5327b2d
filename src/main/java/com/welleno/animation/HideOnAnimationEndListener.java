package com.welleno.animation;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

final class HideOnAnimationEndListener implements Animation.AnimationListener {
    private final RelativeLayout layout;

    HideOnAnimationEndListener(RelativeLayout layout) {
        this.layout = layout;
    }

    /**
     * The closed menu is gone, so it also gives up its layout space.
     */
    public final void onAnimationEnd(Animation animation) {
        this.layout.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}

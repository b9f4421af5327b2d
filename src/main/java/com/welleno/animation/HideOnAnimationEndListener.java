package com.welleno.animation;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

final class HideOnAnimationEndListener implements Animation.AnimationListener {
    private final RelativeLayout layout;

    HideOnAnimationEndListener(RelativeLayout paramRelativeLayout) {
        this.layout = paramRelativeLayout;
    }

    /**
     * 8 is View.GONE, so the closed menu also gives up its layout space.
     */
    public final void onAnimationEnd(Animation paramAnimation) {
        this.layout.setVisibility(8);
    }

    public final void onAnimationRepeat(Animation paramAnimation) {
    }

    public final void onAnimationStart(Animation paramAnimation) {
    }
}

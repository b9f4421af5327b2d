package com.welleno.appearancetime;

import android.graphics.drawable.AnimationDrawable;

import java.util.TimerTask;

final class AnimationStarterTask extends TimerTask {
    private final AnimationDrawable drawable;
    final MarkerClickListener outer;

    AnimationStarterTask(MarkerClickListener paramMarkerClickListener, AnimationDrawable paramAnimationDrawable) {
        this.outer = paramMarkerClickListener;
        this.drawable = paramAnimationDrawable;
    }

    /**
     * Runs on the Timer's background thread once the scheduled delay has passed.
     */
    public final void run() {
        this.drawable.start();
    }
}

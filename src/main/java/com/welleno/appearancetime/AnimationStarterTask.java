package com.welleno.appearancetime;

import android.graphics.drawable.AnimationDrawable;

final class AnimationStarterTask implements Runnable {
    private final AnimationDrawable drawable;
    final MarkerClickListener outer;

    AnimationStarterTask(MarkerClickListener listener, AnimationDrawable drawable) {
        this.outer = listener;
        this.drawable = drawable;
    }

    /**
     * Runs on the main thread: the marker click posts it to the spinner's view with a 300 ms delay.
     */
    public final void run() {
        this.drawable.start();
    }
}

/*
 * Pauses an ImageLoaderEngine while an AbsListView scrolls and resumes it when the list comes to
 * rest, then passes each event on to an optional external listener. The one constructor sets both
 * pause flags to true and the external listener to null. As built, every touch scroll and fling
 * pauses loading and no event is forwarded.
 */
package com.nostra13.universalimageloader.core.listener;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoaderEngine;

/**
 * 基于滚动的暂停与继续接口
 */
public final class PauseOnScrollListener implements AbsListView.OnScrollListener {
    private ImageLoaderEngine engine;

    private final boolean pauseOnTouchScroll;
    private final boolean pauseOnFling;
    private final AbsListView.OnScrollListener externalListener;

    public PauseOnScrollListener(ImageLoaderEngine engine) {
        this.engine = engine;
        // 触摸滚动
        pauseOnTouchScroll = true;
        // 惯性滚动
        pauseOnFling = true;
        externalListener = null;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (externalListener != null) {
            externalListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // 静止
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Idle resumes whatever the flags say, so a pause from either kind of scroll ends
                // once the list stops.
                engine.resume();
                break;
            // 触摸滚动
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                if (pauseOnTouchScroll) {
                    engine.pause();
                }
                break;
            // 惯性滚动
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                if (pauseOnFling) {
                    engine.pause();
                }
                break;
            default:
                break;
        }
        // Forwarding comes after the engine call, so an external listener sees the new state only
        // after loading has been paused or resumed.
        if (externalListener != null) {
            externalListener.onScrollStateChanged(view, scrollState);
        }
    }
}

/*
 * Pauses and resumes the image loader as a list's scroll state changes. A finger-driven scroll and
 * a fling each pause loading only when their own flag is set, and reaching idle always resumes it.
 * After its own handling, every state change and scroll event is passed on to an optional outer
 * listener, so the list can still have its own scroll logic.
 */
package com.kf5.support.imageloader.core.listener;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 *
 * 滑动时暂停图片加载的监听器
 */
public class PauseOnScrollListener implements AbsListView.OnScrollListener {

    /**用于加载图片的类**/
    private ImageLoader imageLoader;

    /**
     * Optional outer listener that receives every event after the loader is handled. It is null
     * when the three-argument constructor is used.
     */
    private final OnScrollListener externalListener;
    /**快速滑动过程中是否暂停加载图片**/
    private final boolean pauseOnFling;
    /**滑动过程中是否暂停加载图片**/
    private final boolean pauseOnScroll;

    /**
     *
     * @param imageLoader 用于加载图片的类
     * @param pauseOnScroll 滑动过程中是否暂停加载图片
     * @param pauseOnFling 快速滑动过程中是否暂停加载图片
     */
    public PauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        // Delegates to the four-argument constructor with no outer listener.
        this(imageLoader, pauseOnScroll, pauseOnFling, null);
    }

    /**
     * @param imageLoader 用于加载图片的类
     * @param pauseOnScroll 滑动过程中是否暂停加载图片
     * @param pauseOnFling 快速滑动过程中是否暂停加载图片
     * @param customListener 自定义滑动监听器，用于滑动过程中的自定义操作
     */
    public PauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling,
            OnScrollListener customListener) {
        this.imageLoader = imageLoader;
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
        externalListener = customListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loading resumes only in the IDLE state. For example, with pauseOnScroll false and
        // pauseOnFling true, a touch scroll that follows a fling leaves the loader paused until
        // the list stops.
        switch (scrollState) {
            // IDLE resumes loading no matter how the flags are set.
            case OnScrollListener.SCROLL_STATE_IDLE:
                imageLoader.resume();
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                if (pauseOnScroll) {
                    imageLoader.pause();
                }
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                if (pauseOnFling) {
                    imageLoader.pause();
                }
                break;
        }
        // The outer listener is called after the loader has been paused or resumed.
        if (externalListener != null) {
            externalListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // onScroll does nothing to the loader and only forwards the event when an outer listener
        // is set.
        if (externalListener != null) {
            externalListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}

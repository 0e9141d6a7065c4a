package com.kf5.support.imageloader.core.listener;

import android.view.View;

/**
 *
 * 图片加载进度监听回调
 * @Properties
 *
 *      1.onProgressUpdate 进度更新
 */
public interface ImageLoadingProgressListener {

    /**
     * Is called when image loading progress changed.
     *
     * @param imageUri Image URI
     * @param view Image loading View
     * @param current current progress value
     * @param total total value
     */
    void onProgressUpdate(String imageUri, View view, int current, int total);

}

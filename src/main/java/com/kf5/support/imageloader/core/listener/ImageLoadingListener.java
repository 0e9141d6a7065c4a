package com.kf5.support.imageloader.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 *
 * 图片加载的回调监听
 * @Properties
 *
 *      1.onLoadingStarted 加载开始
 *      2.onLoadingFailed 加载失败
 *      3.onLoadingComplete 加载完成
 *      4.onLoadingCancelled 加载被取消
 */
public interface ImageLoadingListener {
    /**
     * Is called when image loading task was started
     */
    void onLoadingStarted(String imageUri, View view);

    /**
     * Is called when an error was occurred during image loading
     */
    void onLoadingFailed(String imageUri, View view, FailReason failReason);

    /**
     * Is called when image is loaded successfully
     */
    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    /**
     * Is called when image loading task was cancelled
     */
    void onLoadingCancelled(String imageUri, View view);
}

package com.kf5.support.imageloader.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Simple implementation of {@link ImageLoadingListener}. Empty implementation of all listener's methods.
 * Extend this class if you don't want to implement all listener's methods.
 *
 */
public class SimpleImageLoadingListener implements ImageLoadingListener {
    /**
     * Every callback is empty, so a subclass overrides only the events it needs.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}

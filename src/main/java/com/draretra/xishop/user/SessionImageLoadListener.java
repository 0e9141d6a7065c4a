/*
 * Universal Image Loader callback that swaps two views of the activity reached through the given
 * RegisterSessionResponseListener. On success mGetCode is hidden and mViewEmail shown; on failure
 * the reverse happens and a toast is shown.
 */
package com.draretra.xishop.user;

import android.graphics.Bitmap;
import android.view.View;

import com.draretra.xishop.base.App;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows the captcha picture in place of the get-code button once it has loaded; if it cannot be
 * loaded the button comes back.
 */
class SessionImageLoadListener implements ImageLoadingListener {
    /**
     * The activity is reached through this listener's activity field at each callback, not kept
     * here.
     */
    final RegisterSessionResponseListener listener;

    SessionImageLoadListener(RegisterSessionResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        listener.activity.mGetCode.setVisibility(View.VISIBLE);
        listener.activity.mViewEmail.setVisibility(View.GONE);
        App.showShortToast("验证码图片加载失败");
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        listener.activity.mGetCode.setVisibility(View.GONE);
        listener.activity.mViewEmail.setVisibility(View.VISIBLE);
    }

    /**
     * A cancelled load changes neither view, so whichever one was visible stays.
     */
    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}

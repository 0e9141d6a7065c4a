/*
 * Holds the target activity and the message until run, so it can be built anywhere and posted to
 * the main thread, where both steps touch views.
 */
package com.draretra.xishop.goods;

import android.view.View;

import com.draretra.xishop.base.App;
import com.draretra.xishop.base.BaseWebActivity;

/**
 * 提示一句话并隐藏进度条(在主线程运行)
 */
public class ToastTask implements Runnable {

    final BaseWebActivity activity;

    final String text;

    public ToastTask(BaseWebActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        App.showShortToast(text);
        activity.progresslayout.setVisibility(View.GONE);
    }
}

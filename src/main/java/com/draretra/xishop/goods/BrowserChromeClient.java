/*
 * Passes a web page's load progress and title to the hosting web activity, and hides the
 * activity's progress layout once loading completes.
 */
package com.draretra.xishop.goods;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.draretra.xishop.base.BaseWebActivity;

/**
 * 网页的加载进度和标题
 */
public class BrowserChromeClient extends WebChromeClient {

    final BaseWebActivity activity;

    public BrowserChromeClient(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.setLoadingProgress(newProgress);
        // Progress runs up to 100, so the layout is hidden only on a full load.
        if (newProgress >= 100) {
            activity.progresslayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.progresstitle.setText(title);
    }
}

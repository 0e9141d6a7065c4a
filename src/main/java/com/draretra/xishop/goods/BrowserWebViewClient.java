/*
 * Tracks a web view's page loads for the hosting activity. Each page start records the URL and
 * shows the progress layout at 10, and each finish hides it. Links whose scheme is neither http
 * nor https go to the system as a view intent, and a toast reports the ones no app can open.
 */
package com.draretra.xishop.goods;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draretra.xishop.base.BaseWebActivity;

/**
 * 网页的加载状态: 开始时显示进度条, 结束时隐藏; 非http的链接交给系统打开.
 */
public class BrowserWebViewClient extends WebViewClient {

    final BaseWebActivity activity;

    public BrowserWebViewClient(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // When the activity must fetch the HTML itself, the link goes through
            // loadingContentToWebview and true stops the web view loading it too; otherwise false
            // lets the web view load it.
            if (activity.isDownLoadHtmlRequired) {
                activity.loadingContentToWebview(url, null, view);
                return true;
            }
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            activity.toastAndHideBar("无法打开该链接");
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.currentUrl = url;
        activity.progresslayout.setVisibility(View.VISIBLE);
        activity.setLoadingProgress(10);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.isRequireLoadingContentOnPageStarted = false;
        activity.progresslayout.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.toastAndHideBar("网页加载失败");
    }
}

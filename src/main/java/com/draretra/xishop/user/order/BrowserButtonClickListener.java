/*
 * One listener serves three buttons by comparing the clicked view with the activity's back,
 * forward and refresh fields. Back and forward act only when the web view has history in that
 * direction.
 */
package com.draretra.xishop.user.order;

import android.view.View;

/**
 * The web payment page's back, forward and refresh buttons.
 */
class BrowserButtonClickListener implements View.OnClickListener {

    final WebPayActivity activity;

    BrowserButtonClickListener(WebPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == activity.back) {
            if (activity.webview.canGoBack()) {
                activity.webview.goBack();
                // The flag is raised only after a real back step; forward and reload leave it as
                // it is.
                activity.isRequireLoadingContentOnPageStarted = true;
            }
        } else if (v == activity.forward) {
            if (activity.webview.canGoForward()) {
                activity.webview.goForward();
            }
        } else if (v == activity.refresh) {
            activity.webview.reload();
        }
    }
}

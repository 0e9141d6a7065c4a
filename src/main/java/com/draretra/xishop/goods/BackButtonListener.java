/*
 * Handles taps on the browser's back button: it steps back through the web view's history while
 * there is any, and otherwise finishes the activity through doFinish.
 */
package com.draretra.xishop.goods;

import android.view.View;

class BackButtonListener implements View.OnClickListener {
    final BrowserActivity activity;

    BackButtonListener(BrowserActivity browserActivity) {
        activity = browserActivity;
    }

    @Override
    public void onClick(View view) {
        if (view == activity.back) {
            if (activity.webview.canGoBack()) {
                activity.webview.goBack();
                // Set after goBack so the next page-start callback knows this navigation needs its
                // loading content shown again.
                activity.isRequireLoadingContentOnPageStarted = true;
            } else {
                activity.doFinish();
            }
        }
    }
}

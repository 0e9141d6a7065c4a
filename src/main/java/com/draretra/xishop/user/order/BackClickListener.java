/*
 * Hands a click to WebPayActivity.doFinish instead of calling finish directly.
 */
package com.draretra.xishop.user.order;

import android.view.View;

/**
 * Closes the web payment page.
 */
class BackClickListener implements View.OnClickListener {

    final WebPayActivity activity;

    BackClickListener(WebPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.doFinish();
    }
}

/*
 * Dialog button handler that clears isQauthRequired on the web pay screen and then reloads it, so
 * the next load runs with that flag off.
 */
package com.draretra.xishop.user.order;

import android.content.DialogInterface;

class WebPayRetryClickListener implements DialogInterface.OnClickListener {

    final WebPayActivity        activity;

    WebPayRetryClickListener(WebPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.isQauthRequired = false;
        activity.loadData();
    }
}

/*
 * Dialog button handler that reloads the web pay screen through loadData, whichever button was
 * pressed.
 */
package com.draretra.xishop.user.order;

import android.content.DialogInterface;

class WebPayReloadClickListener implements DialogInterface.OnClickListener {

    final WebPayActivity        activity;

    WebPayReloadClickListener(WebPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.loadData();
    }
}

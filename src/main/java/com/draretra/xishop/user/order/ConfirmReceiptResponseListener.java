/*
 * Handles the reply to the request sent by ConfirmReceiptClickListener. Progress is always
 * dismissed. On success it sets the order's status to 3, redraws the detail screen and sets
 * RESULT_OK. The server message is toasted either way.
 */
package com.draretra.xishop.user.order;

import android.app.Activity;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.BaseResultBean;

class ConfirmReceiptResponseListener implements ApiRequests.ResultCallback {

    final ConfirmReceiptClickListener clickListener;

    ConfirmReceiptResponseListener(ConfirmReceiptClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResponse(BaseResultBean result) {
        clickListener.activity.dismissProgress();

        if (result.isSuccess()) {
            clickListener.order.orderStatus = 3;
            clickListener.activity.prepareView();
            clickListener.activity.setResult(Activity.RESULT_OK);
        }

        App.showShortToast(result.msg);
    }
}

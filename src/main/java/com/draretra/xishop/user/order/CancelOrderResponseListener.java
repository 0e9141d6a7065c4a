/*
 * Handles the reply to the request sent by CompleteOrderClickListener. It always hides the
 * progress indicator. On success it sets the held order's status to 5, redraws the detail view and
 * sets RESULT_OK for the calling screen.
 */
package com.draretra.xishop.user.order;

import android.app.Activity;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.OrderBean;

class CancelOrderResponseListener implements ApiRequests.ResultCallback {

    final CompleteOrderClickListener clickListener;
    final OrderBean                  order;

    CancelOrderResponseListener(CompleteOrderClickListener clickListener,
            OrderBean order) {
        this.clickListener = clickListener;
        this.order = order;
    }

    @Override
    public void onResponse(BaseResultBean result) {
        clickListener.activity.dismissProgress();

        if (result.isSuccess()) {
            order.orderStatus = 5;
            clickListener.activity.prepareView();
            clickListener.activity.setResult(Activity.RESULT_OK);
        }

        // The server message is toasted on success and failure alike.
        App.showShortToast(result.msg);
    }
}

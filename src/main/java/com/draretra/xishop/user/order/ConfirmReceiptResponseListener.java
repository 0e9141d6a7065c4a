package com.draretra.xishop.user.order;

import android.app.Activity;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.BaseResultBean;

class ConfirmReceiptResponseListener implements ApiRequests.ResultCallback {

    final ConfirmReceiptClickListener confirmHolder;

    ConfirmReceiptResponseListener(ConfirmReceiptClickListener confirmHolder) {
        this.confirmHolder = confirmHolder;
    }

    @Override
    public void onResponse(BaseResultBean result) {
        confirmHolder.activity.dismissProgress();

        if (result.isSuccess()) {
            confirmHolder.order.orderStatus = 3;
            confirmHolder.activity.prepareView();
            confirmHolder.activity.setResult(Activity.RESULT_OK);
        }

        App.showShortToast(result.msg);
    }
}

package com.draretra.xishop.user.order;

import android.app.Activity;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.OrderBean;

class CancelOrderResponseListener implements ApiRequests.ResultCallback {

    final CompleteOrderClickListener holder;
    final OrderBean                  order;

    CancelOrderResponseListener(CompleteOrderClickListener holder,
            OrderBean order) {
        this.holder = holder;
        this.order = order;
    }

    @Override
    public void onResponse(BaseResultBean result) {
        holder.activity.dismissProgress();

        if (result.isSuccess()) {
            order.orderStatus = 5;
            holder.activity.prepareView();
            holder.activity.setResult(Activity.RESULT_OK);
        }

        App.showShortToast(result.msg);
    }
}

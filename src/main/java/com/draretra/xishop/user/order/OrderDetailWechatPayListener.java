package com.draretra.xishop.user.order;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.WeixinPayResultBean;

/**
 * Turns the server's WeChat pay parameters of an order paid on its detail screen into a PayReq
 * and sends it.
 */
class OrderDetailWechatPayListener implements ApiRequests.ResultCallback {

    final OrderDetailActivity activity;

    OrderDetailWechatPayListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseResultBean result) {
        // Progress is dismissed first, so it is hidden whether or not parameters came back.
        activity.dismissProgress();
        if (result.isSuccess()) {
            // runOnUiThread keeps the send and the receiver registration on the main thread,
            // whatever thread answers.
            activity.runOnUiThread(new OrderDetailWechatPayRunnable(this,
                    WechatPayCallback.toPayReq((WeixinPayResultBean) result)));
        } else {
            App.showShortToast(result.msg);
        }
    }
}

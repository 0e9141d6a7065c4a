package com.draretra.xishop.user.order;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.WeixinPayResultBean;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Turns the server's WeChat pay parameters of an order from the list into a PayReq and sends it.
 */
class WechatPayCallback implements ApiRequests.ResultCallback {

    final OrderListActivity activity;

    WechatPayCallback(OrderListActivity activity) {
        this.activity = activity;
    }

    /**
     * The PayReq that the WeChat pay parameters make.
     */
    static PayReq toPayReq(WeixinPayResultBean bean) {
        PayReq req = new PayReq();
        // The sign comes from the server over these values, so each one is copied unchanged.
        req.appId = bean.appId;
        req.partnerId = bean.partnerId;
        req.prepayId = bean.prepayId;
        req.packageValue = bean.packageValue;
        req.nonceStr = bean.nonceStr;
        req.timeStamp = bean.timeStamp;
        req.sign = bean.sign;
        return req;
    }

    @Override
    public void onResponse(BaseResultBean result) {
        // The progress shown by onPay ends here on both outcomes.
        activity.dismissProgress();
        if (result.isSuccess()) {
            // runOnUiThread runs the request at once when already on the UI thread, and otherwise
            // posts it.
            activity.runOnUiThread(new WechatPayRunnable(this, toPayReq((WeixinPayResultBean) result)));
        } else {
            App.showShortToast(result.msg);
        }
    }
}

/*
 * Sends a prepared WeChat PayReq from the order-creation screen. It registers the app id with the
 * activity's msgApi, sends the request, and then calls the activity's
 * registerWechatPayResultBrocate.
 */
package com.draretra.xishop.user.order;

import com.tencent.mm.sdk.modelpay.PayReq;

class CreateOrderWechatPayRunnable implements Runnable {

    final PayReq        payReq;
    final CreateOrderWechatPayListener owner;

    CreateOrderWechatPayRunnable(CreateOrderWechatPayListener owner, PayReq payReq) {
        this.owner = owner;
        this.payReq = payReq;
    }

    @Override
    public void run() {
        owner.activity.msgApi.registerApp("YOUR_WECHAT_APP_ID");
        owner.activity.msgApi.sendReq(payReq);
        owner.activity.registerWechatPayResultBrocate();
    }
}

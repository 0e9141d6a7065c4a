/*
 * Registers the app with the activity's message API, sends the prepared pay request, and then
 * registers the activity's pay result receiver, in that order.
 */
package com.draretra.xishop.user.order;

import com.tencent.mm.sdk.modelpay.PayReq;

class WechatPayRunnable implements Runnable {
    final WechatPayCallback owner;
    final PayReq request;

    WechatPayRunnable(WechatPayCallback owner, PayReq request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        owner.activity.msgApi.registerApp("YOUR_WECHAT_APP_ID");
        owner.activity.msgApi.sendReq(request);
        owner.activity.registerWechatPayResultBrocate();
    }
}

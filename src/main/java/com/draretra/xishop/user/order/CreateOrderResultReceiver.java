/*
 * Receives a broadcast carrying a result code and a message, and turns it into the success or
 * failure screen for the order held in mOrderResultBean. Without a stored order, the broadcast is
 * ignored.
 */
package com.draretra.xishop.user.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CreateOrderResultReceiver extends BroadcastReceiver {

    final CreateOrderActivity activity;

    CreateOrderResultReceiver(CreateOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing code extra reads as -1, which takes the failure path.
        int code = intent.getIntExtra("code", -1);
        String msg = intent.getStringExtra("msg");
        System.out.println("code:" + code + "msg:" + msg);
        if (activity.mOrderResultBean != null) {
            // 交易成功
            if (code == 0) {
                activity.toSucceedResult(
                        activity.mOrderResultBean.orderNo,
                        activity.mOrderResultBean.amount);
            } else {
                // For example, code 2 with msg "x" gives "x，交易状态码:2".
                String str = msg + "，" + "交易状态码:" + code;
                activity.toFailedResult(str, activity.mOrderResultBean.orderNo);
            }
        }
    }
}

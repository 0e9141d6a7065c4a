/*
 * Turns a pay-result broadcast on the order detail screen into the success or failure screen,
 * using the activity's orderNo and price. Any code other than 0, including -1 when the extra is
 * missing, builds a message of the form "msg，交易状态码:code" for the failure path.
 */
package com.draretra.xishop.user.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OrderDetailResultReceiver extends BroadcastReceiver {

    final OrderDetailActivity activity;

    OrderDetailResultReceiver(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int code = intent.getIntExtra("code", -1);
        String msg = intent.getStringExtra("msg");
        // 交易成功
        if (code == 0) {
            activity.toSucceedResult(activity.orderNo, activity.price);
        } else {
            String str = msg + "，" + "交易状态码:" + code;
            activity.toFailedResult(str, activity.orderNo);
        }

    }

}

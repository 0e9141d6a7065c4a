/*
 * Turns a payment result broadcast into the matching result screen, using the order number and
 * price the order list activity holds. Code 0 means success. Any other code, including -1 when the
 * extra is missing, opens the failure screen with the message and the code appended.
 */
package com.draretra.xishop.user.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PayResultReceiver extends BroadcastReceiver {
    final OrderListActivity activity;

    PayResultReceiver(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int code = intent.getIntExtra("code", -1);
        String msg = intent.getStringExtra("msg");
        if (code == 0) {
            activity.toSucceedResult(activity.orderNo, activity.price);
        } else {
            activity.toFailedResult(msg + "，交易状态码:" + code, activity.orderNo);
        }
    }
}

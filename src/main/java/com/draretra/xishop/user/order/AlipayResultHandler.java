/*
 * Handles the payment result message posted to the order-creation screen through the handler from
 * createAlipayHandler. For message code 1 it wraps the result string and reads two values from it.
 * The status value then either opens the success screen, shows a pending toast, or opens the
 * failure screen. Other message codes are ignored.
 */
package com.draretra.xishop.user.order;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

class AlipayResultHandler extends Handler {

    final CreateOrderActivity activity;

    AlipayResultHandler(CreateOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what == 1 is acted on, and msg.obj must then hold a String.
        switch (msg.what) {
            case 1: {
                com.alipay.e.e payResult =
                        new com.alipay.e.e((String) msg.obj);

                String resultInfo = payResult.c();

                String resultStatus = payResult.a();

                // 判断resultStatus 为“9000”则代表支付成功

                if (TextUtils.equals(resultStatus, "9000")) {

                    activity.toSucceedResult(activity.mOrderResultBean.orderNo,
                            activity.mOrderResultBean.amount);
                    Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                } else {

                    // 判断resultStatus 为非“9000”则代表可能支付失败

                    // “8000”代表支付结果确认中

                    if (TextUtils.equals(resultStatus, "8000")) {

                        Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // The text held in resultInfo is passed as the failure message, together
                        // with the order number.
                        activity.toFailedResult(resultInfo,
                                activity.mOrderResultBean.orderNo);
                        // 其他值就可以判断为支付失败
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }
}

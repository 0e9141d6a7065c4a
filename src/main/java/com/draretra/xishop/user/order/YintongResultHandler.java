/*
 * Interprets the Yintong pay result posted to the order-creation screen as message code 1. The
 * result string is parsed as JSON, signature-checked when ret_code is "0000" or "2008", and mapped
 * to the success or failure screen for mOrderResultBean's order. Other message codes are only
 * passed on to the base handler.
 */
package com.draretra.xishop.user.order;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.yintong.pay.utils.BaseHelper;
import com.yintong.pay.utils.ResultChecker;

import org.json.JSONObject;

class YintongResultHandler extends Handler {

    final CreateOrderActivity activity;

    YintongResultHandler(CreateOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String strRet = (String) msg.obj;
        switch (msg.what) {
            case 1: {
                JSONObject objContent = BaseHelper.string2JSON(strRet);
                String retCode = objContent.optString("ret_code");
                String retMsg = objContent.optString("ret_msg");

                // Only these two codes get a signature check. Any other code goes to the failure
                // path, unless it is "1006".
                if ("0000".equals(retCode) || "2008".equals(retCode)) {
                    // 验签
                    boolean isPaySuccess = false;
                    ResultChecker resultChecker = new ResultChecker(strRet);
                    int ret = resultChecker.checkSign();

                    // 2: 验签通过
                    if (ret == 2) {
                        String resulPay = objContent.optString("result_pay");

                        // SUCCESS and PROCESSING, in any letter case, both count as paid. Any
                        // other result_pay value goes to the failure branch below.
                        if ("SUCCESS"
                                .equalsIgnoreCase(resulPay)) {
                            isPaySuccess = true;
                        }
                        else if ("PROCESSING"
                                .equalsIgnoreCase(resulPay)) {
                            isPaySuccess = true;

                        }
                    } else {
                        activity.toFailedResult("您的订单信息已被非法篡改。",
                                activity.mOrderResultBean.orderNo);
                        break;
                    }

                    if (isPaySuccess) {

                        activity.toSucceedResult(activity.mOrderResultBean.orderNo,
                                activity.mOrderResultBean.amount);
                    } else {
                        // Code "1006" is skipped in both failure branches, so such a reply leaves
                        // the screen as it is and shows no message.
                        if (!TextUtils.equals(retCode, "1006")) {
                            activity.toFailedResult(
                                    retMsg + "，" + "交易状态码:" + retCode,
                                    activity.mOrderResultBean.orderNo);
                        }
                    }
                } else {
                    if (!TextUtils.equals(retCode, "1006")) {
                        activity.toFailedResult(
                                retMsg + "，" + "交易状态码:" + retCode,
                                activity.mOrderResultBean.orderNo);
                    }

                }
                break;
            }
            default:
                break;
        }
        // The base handler runs after every case, including after the early break on a failed
        // signature check.
        super.handleMessage(msg);
    }
};

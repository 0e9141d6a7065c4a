/*
 * Takes a payment result delivered as a JSON string in a message with what 1 and moves the order
 * screen to its success or failure step for the order given at construction. An accepted ret_code
 * leads to a ResultChecker signature check before result_pay is read; SUCCESS and PROCESSING, in
 * any letter case, both count as success. A ret_code of 1006 shows no result screen.
 */
package com.draretra.xishop.user.order;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.draretra.xishop.bean.OrderBean;
import com.yintong.pay.utils.BaseHelper;
import com.yintong.pay.utils.ResultChecker;

import org.json.JSONObject;

class YintongPayHandler extends Handler {

	final OrderDetailActivity activity;
	final OrderBean order;

	YintongPayHandler(OrderDetailActivity activity, OrderBean order) {
		this.activity = activity;
		this.order = order;
	}

	@Override
	public void handleMessage(Message msg) {

		String strRet = (String) msg.obj;

		switch (msg.what) {

		case 1: {

			JSONObject objContent = BaseHelper.string2JSON(strRet);
			// optString does not throw for a missing key, so a result without ret_code falls to
			// the failure branch.
			String retCode = objContent.optString("ret_code");
			String retMsg = objContent.optString("ret_msg");

			// 成功
			if ("0000".equals(retCode) || "2008".equals(retCode)) {
				// 先做验签，验签成功后再判断交易状态
				ResultChecker resultChecker = new ResultChecker(strRet);
				int ret = resultChecker.checkSign();

				// 验签成功
				if (ret == 2) {
					String resultpay = objContent.optString("result_pay");
					// 交易成功或处理中
					if ("SUCCESS".equalsIgnoreCase(resultpay)
							|| "PROCESSING".equalsIgnoreCase(resultpay)) {
						activity.toSucceedResult(order.orderNo, order.orderAmountRmb);
					} else {
						// 交易未成功
						if (!TextUtils.equals(retCode, "1006")) {
							// The failure text joins ret_msg, a fixed label and the code.
							activity.toFailedResult(retMsg + "，交易状态码:" + retCode, order.orderNo);
						}
					}
				} // 验签失败
				else {
					// A failed signature check sends a fixed message to the failure step, whatever
					// result_pay says.
					activity.toFailedResult("您的订单信息已被非法篡改。", order.orderNo);
				}
			}
			// 失败
			else {
				// Any other code goes to the failure step with ret_msg and the code, unless it is
				// 1006.
				if (!TextUtils.equals(retCode, "1006")) {
					activity.toFailedResult(retMsg + "，交易状态码:" + retCode, order.orderNo);
				}
			}

			break;
		}
		default:
			break;
		}
		super.handleMessage(msg);
	}

};

/*
 * Reads a LianLian result string posted as message 1, checks its return code and signature, and
 * opens the adapter's success or failure screen for the held order.
 */
package com.draretra.xishop.user.order;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.draretra.xishop.bean.OrderBean;
import com.yintong.pay.utils.BaseHelper;
import com.yintong.pay.utils.ResultChecker;

import org.json.JSONObject;

/**
 * The LianLian result of an order paid from the order list: the same checks as YintongPayHandler,
 * shown through the adapter's result screens.
 */
class OrderPayHandler extends Handler {

	final OrderListAdapter adapter;
	final OrderBean order;

	OrderPayHandler(OrderListAdapter adapter, OrderBean order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			String strRet = (String) msg.obj;
			JSONObject objContent = BaseHelper.string2JSON(strRet);
			String retCode = objContent.optString("ret_code");
			String retMsg = objContent.optString("ret_msg");

			// Codes 0000 and 2008 go on to the signature check, where a checkSign of 2 passes;
			// then SUCCESS or PROCESSING, in any case, counts as paid. Code 1006 opens nothing,
			// and any other code shows its message with the code.
			if ("0000".equals(retCode) || "2008".equals(retCode)) {
				// 先做验签，验签成功后再判断交易状态
				if (new ResultChecker(strRet).checkSign() == 2) {
					String resultpay = objContent.optString("result_pay");
					if ("SUCCESS".equalsIgnoreCase(resultpay)
							|| "PROCESSING".equalsIgnoreCase(resultpay)) {
						adapter.openPaySucceedResult(order.orderNo, order.orderAmountRmb);
					} else {
						adapter.openPayFailedResult(retMsg + "，交易状态码:" + retCode, order.orderNo);
					}
				} else {
					adapter.openPayFailedResult("您的订单信息已被非法篡改。", order.orderNo);
				}
			} else if (!TextUtils.equals(retCode, "1006")) {
				// 1006: 用户取消
				adapter.openPayFailedResult(retMsg + "，交易状态码:" + retCode, order.orderNo);
			}
		}
		super.handleMessage(msg);
	}
}

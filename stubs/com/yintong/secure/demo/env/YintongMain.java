/*
 * Stand-in for the LianLian (Yintong) pay SDK's entry (com.yintong.secure.demo.env.YintongMain),
 * which no registry serves. There is no payment service: a payment answers unpaid (ret_code 9999),
 * signed as ResultChecker checks it.
 */
package com.yintong.secure.demo.env;

import android.app.Activity;
import android.os.Handler;

import com.yintong.pay.utils.ResultChecker;

import org.json.JSONException;
import org.json.JSONObject;

public class YintongMain {
	/**
	 * Pays amount for orderNo and posts the result JSON text to the handler as message 1.
	 * riskItem is the order's risk-control data, which only a pay server would read.
	 */
	public static void startPay(Activity activity, String orderNo, String userName, String goodsName,
			String amount, Object riskItem, Handler handler) {
		JSONObject result = new JSONObject();
		try {
			result.put("no_order", orderNo);
			result.put("money_order", amount);
			result.put("ret_code", "9999");
			result.put("ret_msg", "支付服务不可用");
			result.put("sign_type", "MD5");
			result.put("sign", ResultChecker.sign(result));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		handler.sendMessage(handler.obtainMessage(1, result.toString()));
	}
}

/*
 * Stand-in for the Alipay SDK's pay call (com.alipay.e.b, the name the app calls it by), which no
 * registry serves. There is no payment service: a payment answers unpaid (resultStatus 4000), and
 * only a test's own call to setPaidForTest(true) makes it answer paid (9000).
 */
package com.alipay.e;

import android.app.Activity;
import android.os.Handler;

public class b {
	private static boolean paid;

	/** For tests only: whether payments answer paid. */
	public static void setPaidForTest(boolean answerPaid) {
		paid = answerPaid;
	}

	/**
	 * Pays price for orderNo and posts the result text to the handler as message 1; the text is
	 * read with {@link e}.
	 */
	public static void a(Activity activity, String subject, String body, String price, String orderNo,
			Handler handler) {
		String result;
		if (paid) {
			result = "resultStatus={9000};memo={};result={out_trade_no=\"" + orderNo + "\"&subject=\""
					+ subject + "\"&body=\"" + body + "\"&total_fee=\"" + price + "\"&success=\"true\"}";
		} else {
			result = "resultStatus={4000};memo={支付服务不可用};result={}";
		}
		handler.sendMessage(handler.obtainMessage(1, result));
	}
}

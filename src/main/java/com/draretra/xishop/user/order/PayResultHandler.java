/*
 * Takes a payment result delivered as a String in a message with what 1 and moves the order screen
 * to its success or failure step. The order given at construction supplies the order number and
 * amount. A pending status only shows a toast and leaves the screen as it is, and other message
 * codes are ignored.
 */
package com.draretra.xishop.user.order;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.draretra.xishop.bean.OrderBean;

class PayResultHandler extends Handler {
	final OrderDetailActivity activity;
	final OrderBean order;

	/**
	 * Built with Handler's no-argument constructor, so messages run on the looper of the thread
	 * that creates this handler.
	 */
	PayResultHandler(OrderDetailActivity activity, OrderBean order) {
		this.activity = activity;
		this.order = order;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			com.alipay.e.e payResult = new com.alipay.e.e((String) msg.obj);
			String resultInfo = payResult.c();

			String resultStatus = payResult.a();

			// 判断resultStatus 为“9000”则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				// Success passes the order's number and RMB amount to the activity before the
				// toast.
				activity.toSucceedResult(order.orderNo, order.orderAmountRmb);
				Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
			} else {
				// 判断resultStatus 为非“9000”则代表可能支付失败
				// “8000”代表支付结果还在等待确认
				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();

				} else {
					// 其他值就判断为支付失败
					activity.toFailedResult(resultInfo, order.orderNo);
					Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();

				}
			}
			break;
		default:
			break;
		}
	}
}

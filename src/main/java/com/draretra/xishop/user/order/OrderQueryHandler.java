package com.draretra.xishop.user.order;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.draretra.xishop.bean.OrderBean;

/**
 * The Alipay result of an order paid from the order list: the same reading as PayResultHandler,
 * shown through the adapter's result screens.
 */
class OrderQueryHandler extends Handler {

	final OrderListAdapter adapter;
	final OrderBean order;

	OrderQueryHandler(OrderListAdapter adapter, OrderBean order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only what == 1 carries a result. Unlike OrderPayHandler, other messages are not passed
		// on to Handler.
		if (msg.what == 1) {
			com.alipay.e.e payResult = new com.alipay.e.e((String) msg.obj);
			String resultStatus = payResult.a();

			// 9000: 支付成功; 8000: 支付结果确认中; 其他: 支付失败
			if (TextUtils.equals(resultStatus, "9000")) {
				adapter.openPaySucceedResult(order.orderNo, order.orderAmountRmb);
				Toast.makeText(adapter.context, "支付成功", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.equals(resultStatus, "8000")) {
				Toast.makeText(adapter.context, "支付结果确认中", Toast.LENGTH_SHORT).show();
			} else {
				adapter.openPayFailedResult(payResult.c(), order.orderNo);
				Toast.makeText(adapter.context, "支付失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}

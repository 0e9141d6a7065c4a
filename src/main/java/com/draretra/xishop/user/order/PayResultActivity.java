package com.draretra.xishop.user.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.BaseActivity;
import com.draretra.xishop.bean.BaseResultBean;

/**
 * The result of a payment. Paid (extra "status" true, with "order_no" and "price"): the payment
 * is reported to the server, which marks the order paid. Not paid ("reason", "orderNo"): the
 * reason is shown, with web payment offered. "frome_order" tells that an order screen opened it,
 * so "查看订单" goes back there instead of opening the order list.
 */
public class PayResultActivity extends BaseActivity implements View.OnClickListener,
		ApiRequests.ResultCallback {

	private boolean mPaid;
	private boolean mFromOrder;
	private String mOrderNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_result);
		Intent intent = getIntent();
		// Two extras name the order: "order_no" when paid, "orderNo" when not.
		mPaid = intent.getBooleanExtra("status", false);
		mFromOrder = intent.getBooleanExtra("frome_order", false);
		initHeader(findViewById(R.id.header_view), mPaid ? "支付成功" : "支付失败", null, null, null);
		TextView status = (TextView) findViewById(R.id.pay_status);
		TextView info = (TextView) findViewById(R.id.pay_info);
		if (mPaid) {
			mOrderNo = intent.getStringExtra("order_no");
			String price = intent.getStringExtra("price");
			status.setText("支付成功");
			info.setText("订单编号:" + mOrderNo + "\n支付金额:￥" + price);
			findViewById(R.id.pay_web).setVisibility(View.GONE);
			int cents = 0;
			try {
				// Yuan to cents: "12.5" gives 1250. Rounding keeps a float product just under a
				// whole number from losing a cent. A null or unreadable price leaves 0.
				cents = Math.round(Float.parseFloat(price) * 100);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The answer only shows a toast on failure. The screen shows paid either way.
			ApiRequests.payOrder(mOrderNo, cents, "", 0, this);
		} else {
			mOrderNo = intent.getStringExtra("orderNo");
			status.setText("支付失败");
			info.setText("订单编号:" + mOrderNo + "\n" + intent.getStringExtra("reason"));
			findViewById(R.id.pay_web).setOnClickListener(this);
		}
		findViewById(R.id.pay_orders).setOnClickListener(this);
	}

	@Override
	public void onResponse(BaseResultBean result) {
		if (!result.isSuccess()) {
			App.showShortToast(result.msg);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pay_web) {
			Intent intent = new Intent(this, WebPayActivity.class);
			intent.putExtra("APP_URL", "http://m.store.example/pay?order_no=" + mOrderNo);
			startActivity(intent);
		} else if (v.getId() == R.id.pay_orders) {
			// Opened from an order screen, finishing is enough to go back there. RESULT_OK is set
			// in both cases.
			if (!mFromOrder) {
				Intent intent = new Intent(this, OrderListActivity.class);
				intent.putExtra("order_type", 0);
				intent.putExtra("order_type_name", "全部订单");
				startActivity(intent);
			}
			setResult(RESULT_OK);
			finish();
		}
	}
}

/*
 * Shows an order's tracking steps in a list. It takes the steps ready-made from the intent when
 * the caller already has them, and otherwise fetches them by order number; this activity is the
 * callback either way.
 */
package com.draretra.xishop.user.order;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.BaseActivity;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.OrderProgressResultBean;

/**
 * The progress of the order with the number "goods_no": the steps given in "progress_detail", or
 * else loaded from the server.
 */
public class OrderProgressActivity extends BaseActivity implements ApiRequests.ResultCallback {

	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_progress);
		initHeader(findViewById(R.id.header_view), "物流跟踪", null, null, null);
		String orderNo = getIntent().getStringExtra("goods_no");
		((TextView) findViewById(R.id.progress_order_no)).setText("订单编号:" + orderNo);
		mListView = (ListView) findViewById(R.id.progress_list);
		OrderProgressResultBean progress = (OrderProgressResultBean) getIntent()
				.getSerializableExtra("progress_detail");
		// A passed-in result also goes through onResponse, so both paths share one success check
		// and adapter setup; dismissProgress then runs with no spinner shown.
		if (progress != null) {
			onResponse(progress);
		} else {
			showProgress();
			ApiRequests.getOrderProgress(orderNo, this);
		}
	}

	@Override
	public void onResponse(BaseResultBean result) {
		dismissProgress();
		if (result.isSuccess()) {
			mListView.setAdapter(new OrderProgressAdapter(this,
					((OrderProgressResultBean) result).orderProgressBeans));
		} else {
			// On failure the list stays empty, and only the server's message is shown.
			App.showShortToast(result.msg);
		}
	}
}

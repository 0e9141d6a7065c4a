package com.draretra.xishop.user.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.ListView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.BaseActivity;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.OrderListResultBean;
import com.draretra.xishop.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The user's orders of one type (extra "order_type": 0 all, 1 unpaid, 2 to be received; the title
 * is "order_type_name"). Each row pays, cancels, confirms receipt, shows the logistics or buys
 * again; the list loads again when the screen comes back to the front.
 */
public class OrderListActivity extends BaseActivity implements ApiRequests.ResultCallback,
		OrderListAdapter.OnPayListener {

	private int mOrderType;
	private ListView mListView;
	private OrderListAdapter mOrderListAdapter;
	/**
	 * Set only while a WeChat payment waits for its result, and null otherwise, so the receiver is
	 * unregistered at most once.
	 */
	private BroadcastReceiver mWechatPayReceiver;

	/** The order being paid by WeChat. */
	String orderNo;
	String price;
	IWXAPI msgApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);
		mOrderType = getIntent().getIntExtra("order_type", 0);
		initHeader(findViewById(R.id.header_view), getIntent().getStringExtra("order_type_name"), null, null, null);
		msgApi = WXAPIFactory.createWXAPI(this, null);
		mListView = (ListView) findViewById(R.id.order_list);
		mListView.setEmptyView(findViewById(R.id.order_empty));
		loadOrders();
	}

	@Override
	protected void onDestroy() {
		// Stops listening before the screen goes away. It does nothing when no payment is waiting.
		unregisterWechatPayResultBrocate();
		super.onDestroy();
	}

	private void loadOrders() {
		showProgress();
		ApiRequests.getOrderList(mOrderType, null, this);
	}

	@Override
	public void onResponse(BaseResultBean result) {
		dismissProgress();
		if (result.isSuccess()) {
			// A new adapter is made on every load, so the pay listener has to be set on it again
			// each time.
			mOrderListAdapter = new OrderListAdapter(this, ((OrderListResultBean) result).orders);
			mOrderListAdapter.setOnPayListener(this);
			mListView.setAdapter(mOrderListAdapter);
		} else {
			App.showShortToast(result.msg);
			showLoadFailedView();
		}
	}

	@Override
	public void onReload() {
		super.onReload();
		loadOrders();
	}

	/**
	 * Back from an order's detail, a payment result or the cart: the orders may have changed.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		loadOrders();
	}

	/**
	 * Pays an order by WeChat.
	 */
	@Override
	public void onPay(String orderNo, String price) {
		// These stay set after the call. A second payment overwrites them.
		this.orderNo = orderNo;
		this.price = price;
		showProgress();
		ApiRequests.getWeixinPayParam(orderNo, new WechatPayCallback(this));
	}

	final void registerWechatPayResultBrocate() {
		// Unregisters first, so at most one receiver listens even when pay is tapped twice.
		unregisterWechatPayResultBrocate();
		mWechatPayReceiver = new PayResultReceiver(this);
		IntentFilter filter = new IntentFilter(WXPayEntryActivity.ACTION_PAY_RESULT);
		// The export flag exists from Android 13 (TIRAMISU). RECEIVER_NOT_EXPORTED takes this
		// result only from inside the app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mWechatPayReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mWechatPayReceiver, filter);
		}
	}

	/**
	 * A WeChat payment answers once: the screen stops listening when a result is shown, so that the
	 * answer to a payment made elsewhere later is not taken for this one.
	 */
	private void unregisterWechatPayResultBrocate() {
		if (mWechatPayReceiver != null) {
			unregisterReceiver(mWechatPayReceiver);
			mWechatPayReceiver = null;
		}
	}

	final void toSucceedResult(String orderNo, String price) {
		unregisterWechatPayResultBrocate();
		// The list must have loaded (mOrderListAdapter set) before a payment result arrives here.
		mOrderListAdapter.openPaySucceedResult(orderNo, price);
	}

	final void toFailedResult(String reason, String orderNo) {
		unregisterWechatPayResultBrocate();
		mOrderListAdapter.openPayFailedResult(reason, orderNo);
	}
}

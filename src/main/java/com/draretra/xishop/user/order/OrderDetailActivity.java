/*
 * Loads the order named by the incoming extra, then fills an expandable list whose header shows
 * its status and whose merchant groups are all expanded. Paying goes through a selector dialog to
 * LianLian or Alipay handlers bound to the order, or through a server request for WeChat
 * parameters whose result arrives as an ACTION_PAY_RESULT broadcast. That broadcast is heard by a
 * receiver that registerWechatPayResultBrocate adds and the result methods remove. The WeChat
 * order number and price wait in fields between the request and the result.
 */
package com.draretra.xishop.user.order;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.BaseActivity;
import com.draretra.xishop.bean.OrderBean;
import com.draretra.xishop.bean.OrderProgressResultBean;
import com.draretra.xishop.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * One order (extra "order", loaded again from the server) with its goods by merchant and its
 * progress. An unpaid order can be paid again or cancelled; a paid one can be confirmed received.
 * RESULT_OK tells the order list that the order may have changed.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

	OrderBean mOrderBean;
	View mHeaderView;
	OrderProgressResultBean mOrderProgressResultBean;
	AlertDialog mPaySeletorDialog;
	IWXAPI msgApi;

	/** The order being paid by WeChat. */
	String orderNo;
	String price;

	private ExpandableListView mListView;
	private BroadcastReceiver mWechatPayReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		// Must be set before loadOrder, which reads its orderNo to ask for the fresh copy.
		mOrderBean = (OrderBean) getIntent().getSerializableExtra("order");
		initHeader(findViewById(R.id.header_view), "订单详情", "取消订单", null, this);
		// The header's cancel action stays hidden until prepareView finds the order unpaid, so it
		// can't be tapped while the order loads.
		findViewById(R.id.right).setVisibility(View.INVISIBLE);
		msgApi = WXAPIFactory.createWXAPI(this, null);
		mListView = (ExpandableListView) findViewById(R.id.order_detail_list);
		mHeaderView = LayoutInflater.from(this).inflate(R.layout.view_order_detail_header, null);
		// Added here, before prepareView sets the adapter, since older ListView versions reject
		// headers added after setAdapter.
		mListView.addHeaderView(mHeaderView);
		loadOrder();
	}

	@Override
	protected void onDestroy() {
		// Drops a WeChat receiver still registered, so it is not leaked with the finished
		// activity.
		unregisterWechatPayResultBrocate();
		super.onDestroy();
	}

	private void loadOrder() {
		showProgress();
		// Type 0 with this order number asks the list endpoint for just this order;
		// OrderDetailResponseListener takes the answer.
		ApiRequests.getOrderList(0, mOrderBean.orderNo, new OrderDetailResponseListener(this));
	}

	@Override
	public void showLoadFailedView() {
		// The spinner from loadOrder is hidden before the failure view takes over.
		dismissProgress();
		super.showLoadFailedView();
	}

	@Override
	public void onReload() {
		super.onReload();
		loadOrder();
	}

	/**
	 * Shows the order: its state, its goods by merchant, and the actions its state allows.
	 */
	final void prepareView() {
		((TextView) mHeaderView.findViewById(R.id.order_detail_status)).setText(mOrderBean.orderStatusCN);
		OrderExpandableAdapter adapter = new OrderExpandableAdapter(this, mOrderBean);
		mListView.setAdapter(adapter);
		// Every merchant group is opened so all goods show without tapping.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			mListView.expandGroup(i);
		}

		// States 3, 4 and 5 count as closed. For example, orderStatus 1 with payStatus 0 is unpaid
		// and shows pay, cancel and the header action; payStatus 1 shows only the received button;
		// any other payStatus on an open order shows none.
		boolean open = mOrderBean.orderStatus != 3 && mOrderBean.orderStatus != 4
				&& mOrderBean.orderStatus != 5;
		boolean unpaid = open && mOrderBean.payStatus == 0;
		boolean paid = open && mOrderBean.payStatus == 1;
		findViewById(R.id.right).setVisibility(unpaid ? View.VISIBLE : View.INVISIBLE);

		View pay = findViewById(R.id.order_to_pay);
		pay.setVisibility(unpaid ? View.VISIBLE : View.GONE);
		pay.setOnClickListener(new PayButtonClickListener(this));
		View cancel = findViewById(R.id.order_cancel);
		cancel.setVisibility(unpaid ? View.VISIBLE : View.GONE);
		cancel.setTag(mOrderBean);
		cancel.setOnClickListener(new ShowCancelAlertClickListener(this));
		View received = findViewById(R.id.order_complated);
		received.setVisibility(paid ? View.VISIBLE : View.GONE);
		received.setTag(mOrderBean);
		received.setOnClickListener(new CompleteOrderClickListener(this));
	}

	final void getProgress() {
		ApiRequests.getOrderProgress(mOrderBean.orderNo, new OrderProgressResponseListener(this));
	}

	/**
	 * The header's "取消订单".
	 */
	@Override
	public void onClick(View v) {
		// Only "是的" goes on to CancelOrderClickListener; "不是" just closes the dialog.
		new AlertDialog.Builder(this).setTitle("提示：").setMessage("您是要取消订单么？")
				.setPositiveButton("是的", new CancelOrderClickListener(this))
				.setNegativeButton("不是", null).show();
	}

	final void showCancelAlert(OrderBean order) {
		new AlertDialog.Builder(this).setTitle("提示：").setMessage("您是要取消订单么？")
				.setPositiveButton("是的", new ConfirmReceiptClickListener(this, order))
				.setNegativeButton("不是", null).show();
	}

	final void showPayTypeSeletor() {
		// The listener gets the position of the chosen item: 0 quick pay, 1 WeChat, 2 Alipay.
		mPaySeletorDialog = new AlertDialog.Builder(this).setTitle("选择支付方式")
				.setItems(new String[] { "快捷支付", "微信支付", "支付宝支付" }, new PayTypeDialogClickListener(this))
				.show();
	}

	/**
	 * Each handler is bound to the given order, so the result is reported for that order.
	 */
	final Handler createHandler(OrderBean order) {
		return new YintongPayHandler(this, order);
	}

	final Handler createAlipayHandler(OrderBean order) {
		return new PayResultHandler(this, order);
	}

	final void payWechat(String orderNo, String price) {
		// Stored before the request, so the order number and price are at hand when the WeChat
		// result arrives later.
		this.orderNo = orderNo;
		this.price = price;
		showProgress();
		ApiRequests.getWeixinPayParam(orderNo, new OrderDetailWechatPayListener(this));
	}

	final void registerWechatPayResultBrocate() {
		// Unregistering first keeps at most one receiver, so paying twice does not register two.
		unregisterWechatPayResultBrocate();
		mWechatPayReceiver = new OrderDetailResultReceiver(this);
		IntentFilter filter = new IntentFilter(WXPayEntryActivity.ACTION_PAY_RESULT);
		// From API 33 a receiver for a non-system broadcast must state whether it is exported;
		// RECEIVER_NOT_EXPORTED keeps it to broadcasts from this app.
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
		Intent intent = new Intent(this, PayResultActivity.class);
		intent.putExtra("order_no", orderNo);
		intent.putExtra("price", price);
		intent.putExtra("status", true);
		intent.putExtra("frome_order", true);
		startActivity(intent);
		// RESULT_OK and finish send the caller back to reload the now paid order.
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Unlike success, this screen stays open, so after the result screen the user is back here and
	 * can try again.
	 */
	final void toFailedResult(String reason, String orderNo) {
		unregisterWechatPayResultBrocate();
		Intent intent = new Intent(this, PayResultActivity.class);
		intent.putExtra("reason", reason);
		intent.putExtra("orderNo", orderNo);
		intent.putExtra("status", false);
		intent.putExtra("frome_order", true);
		startActivity(intent);
	}
}

/*
 * Builds the checkout from the cart handed over as an extra and fetches the user's addresses. The
 * address, pay type, remark and coupons are collected in fields and in the goods adapter.
 * Submitting needs an address and a pay type; without a pay type the selector opens first.
 * createOrder sends the order, and the payment paths are exposed for the callbacks: the handlers
 * from createHandler and createAlipayHandler, and payWechat, whose answer arrives as a broadcast.
 * toSucceedResult and toFailedResult open the result screen and stop listening for that broadcast.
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
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.BaseActivity;
import com.draretra.xishop.bean.AddressBean;
import com.draretra.xishop.bean.CheckShoppingcartResultBean;
import com.draretra.xishop.bean.CouponBean;
import com.draretra.xishop.bean.OrderResultBean;
import com.draretra.xishop.user.address.AddressListActivity;
import com.draretra.xishop.utils.EventTracker;
import com.draretra.xishop.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Checkout of the price-checked cart (extra "goods"): the address, the goods by merchant, the pay
 * type, a remark and coupons; submitting places the order and pays it by the chosen pay type. The
 * result screen follows the payment.
 */
public class CreateOrderActivity extends BaseActivity implements View.OnClickListener {

	private static final int REQUEST_ADDRESS = 1;
	private static final int REQUEST_COUPON = 2;

	CheckShoppingcartResultBean mCheckShoppingcartResultBean;
	OrderResultBean mOrderResultBean;
	AddressBean mAddressBean;
	/**
	 * 0 while no pay type is chosen, which onClick treats as a reason to open the selector.
	 */
	int mPayType;
	OrderConfirmAdapter mOrderGoodsListAdapter;
	AlertDialog mPaySeletorDialog;
	/**
	 * Records that the selector was opened by the submit button rather than by the pay row.
	 */
	boolean mClickedToSubmit;
	IWXAPI msgApi;

	private BroadcastReceiver mWechatPayReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_order);
		// The cart may come under "goods" or under ApiRequests.ORDER_DETAIL; "goods" is tried
		// first.
		mCheckShoppingcartResultBean = (CheckShoppingcartResultBean) getIntent().getSerializableExtra("goods");
		if (mCheckShoppingcartResultBean == null) {
			mCheckShoppingcartResultBean = (CheckShoppingcartResultBean) getIntent()
					.getSerializableExtra(ApiRequests.ORDER_DETAIL);
		}
		msgApi = WXAPIFactory.createWXAPI(this, null);
		initHeader(findViewById(R.id.header_view), "确认订单", null, null, null);

		mOrderGoodsListAdapter = new OrderConfirmAdapter(this, mCheckShoppingcartResultBean.orderBeans, this);
		ExpandableListView listView = (ExpandableListView) findViewById(R.id.order_goods_list);
		listView.setAdapter(mOrderGoodsListAdapter);
		// Every merchant group is expanded so that all goods show without a tap.
		for (int i = 0; i < mOrderGoodsListAdapter.getGroupCount(); i++) {
			listView.expandGroup(i);
		}
		((TextView) findViewById(R.id.order_total)).setText("￥" + mCheckShoppingcartResultBean.costPrice);
		findViewById(R.id.order_address_sel_btn).setOnClickListener(this);
		findViewById(R.id.order_submit).setOnClickListener(this);

		// Needs a logged-in user, as App.loginResult is read without a check.
		ApiRequests.getAddressList(App.loginResult.userName, null, new AddressResponseListener(this));
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so that a pending WeChat receiver is not leaked when
		// the screen goes.
		unregisterWechatPayResultBrocate();
		super.onDestroy();
	}

	/**
	 * Shows the address the order goes to, and checks that its contact is a mobile number.
	 */
	final void setAddressValues(AddressBean address) {
		mAddressBean = address;
		findViewById(R.id.order_address_empty).setVisibility(View.GONE);
		findViewById(R.id.order_address_info).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.order_accept_name)).setText(address.acceptName + "  " + address.mobile);
		((TextView) findViewById(R.id.order_address_text)).setText(address.getAddressInfo() + " " + address.address);
		// Every call checks the mobile again, so picking another address starts a new check.
		ApiRequests.validMobileNum(address.mobile, new PhoneValidateResponseListener(this));
	}

	@Override
	public void onClick(View v) {
		// Only the address and submit buttons are wired in onCreate; the adapter also receives
		// this activity as its third argument.
		int id = v.getId();
		if (id == R.id.order_address_sel_btn) {
			Intent intent = new Intent(this, AddressListActivity.class);
			intent.putExtra("select", true);
			startActivityForResult(intent, REQUEST_ADDRESS);
		} else if (id == R.id.pay_seletor) {
			showPaySelector();
		} else if (id == R.id.order_desc) {
			showRemarkDialog();
		} else if (id == R.id.sel_coupon) {
			EventTracker.onEvent(this, "ordercheck_coupon");
			Intent intent = new Intent(this, CouponSeletorActivity.class);
			intent.putExtra(CouponSeletorActivity.INTENT_PARAM_ORDER, mCheckShoppingcartResultBean);
			startActivityForResult(intent, REQUEST_COUPON);
		} else if (id == R.id.order_submit) {
			EventTracker.onEvent(this, "ordercheck_submit");
			// Submit checks the address first, then the pay type; only with both set does it place
			// the order.
			if (mAddressBean == null) {
				App.showShortToast("请选择收货地址");
			} else if (mPayType == 0) {
				mClickedToSubmit = true;
				showPaySelector();
			} else {
				createOrder();
			}
		}
	}

	private void showPaySelector() {
		// The three labels reach PayTypeClickListener as positions 0 to 2, and the dialog is kept
		// in mPaySeletorDialog.
		mPaySeletorDialog = new AlertDialog.Builder(this).setTitle("选择支付方式")
				.setItems(new String[] { "快捷支付", "微信支付", "支付宝支付" }, new PayTypeClickListener(this))
				.show();
	}

	private void showRemarkDialog() {
		final EditText edit = new EditText(this);
		// The edit starts with the current remark and is handed to RemarkClickListener for 确定,
		// while 取消 just closes.
		edit.setText(mOrderGoodsListAdapter.orderDesc);
		new AlertDialog.Builder(this).setTitle("留言备注").setView(edit)
				.setPositiveButton("确定", new RemarkClickListener(this, edit))
				.setNegativeButton("取消", null).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or an empty result keeps the previous address and coupons.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQUEST_ADDRESS) {
			setAddressValues((AddressBean) data.getSerializableExtra("address"));
		} else if (requestCode == REQUEST_COUPON) {
			@SuppressWarnings("unchecked")
			ArrayList<CouponBean> coupons = (ArrayList<CouponBean>) data
					.getSerializableExtra(CouponSeletorActivity.INTENT_PARAM_COUPONS);
			// A missing coupon list keeps the old one, and the checked flags are then read afresh
			// either way.
			if (coupons != null) {
				mCheckShoppingcartResultBean.couponBeans = coupons;
			}
			// Builds the coupon row text: a discount coupon shows its value with 折, and any other
			// shows it as an amount off. For example, coupons of 8.5 (discount) and 10 give "2张"
			// and "8.5折 -￥10".
			int count = 0;
			StringBuilder price = new StringBuilder();
			for (CouponBean coupon : getCheckedCoupons()) {
				count++;
				price.append(price.length() > 0 ? " " : "").append(coupon.discountGroupType == CouponBean.TYPE_DISCOUNT
						? coupon.value + "折" : "-￥" + coupon.value);
			}
			mOrderGoodsListAdapter.couponNum = count > 0 ? count + "张" : "";
			mOrderGoodsListAdapter.couponPrice = price.toString();
			// hasNewMsg is cleared and the adapter redrawn, so the coupon row shows the new count
			// and values.
			mOrderGoodsListAdapter.hasNewMsg = false;
			mOrderGoodsListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Filters by isChecked; a null coupon list yields an empty list, so callers need no null test.
	 */
	private ArrayList<CouponBean> getCheckedCoupons() {
		ArrayList<CouponBean> checked = new ArrayList<CouponBean>();
		if (mCheckShoppingcartResultBean.couponBeans != null) {
			for (CouponBean coupon : mCheckShoppingcartResultBean.couponBeans) {
				if (coupon.isChecked) {
					checked.add(coupon);
				}
			}
		}
		return checked;
	}

	/**
	 * Submits the order: the order key of the price check, the address, the pay type, the remark
	 * and the codes of the chosen coupons.
	 */
	final void createOrder() {
		JSONObject order = new JSONObject();
		JSONArray coupons = new JSONArray();
		try {
			order.put("order_key", mCheckShoppingcartResultBean.getOrderKey());
			order.put("address_no", mAddressBean.addressNo);
			order.put("pay_type", mPayType);
			order.put("message", mOrderGoodsListAdapter.orderDesc);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Coupons go as a separate array of codes, in the order of the cart's coupon list.
		for (CouponBean coupon : getCheckedCoupons()) {
			coupons.put(coupon.code);
		}
		showProgress();
		// The answer goes to a CreateOrderResponseListener bound to this activity.
		ApiRequests.submitOrderJson(order, coupons, new JSONArray(), 0, new CreateOrderResponseListener(this));
	}

	/**
	 * Each call returns a new handler tied to this activity; createAlipayHandler does the same for
	 * Alipay.
	 */
	final Handler createHandler() {
		return new YintongResultHandler(this);
	}

	final Handler createAlipayHandler() {
		return new AlipayResultHandler(this);
	}

	/**
	 * Needs mOrderResultBean to hold the placed order, whose number is sent to fetch the WeChat
	 * pay parameters.
	 */
	final void payWechat() {
		showProgress();
		ApiRequests.getWeixinPayParam(mOrderResultBean.orderNo, new CreateOrderWechatPayListener(this));
	}

	final void registerWechatPayResultBrocate() {
		// Unregistering first keeps at most one receiver registered, so calling this twice does
		// not deliver one result twice.
		unregisterWechatPayResultBrocate();
		mWechatPayReceiver = new CreateOrderResultReceiver(this);
		IntentFilter filter = new IntentFilter(WXPayEntryActivity.ACTION_PAY_RESULT);
		// On API 33 and above the receiver is registered as not exported, so broadcasts from other
		// apps cannot reach it.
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

	final void toSucceedResult(String orderNo, String amount) {
		// Ends the checkout after starting the result screen, so going back from there does not
		// return here.
		unregisterWechatPayResultBrocate();
		Intent intent = new Intent(this, PayResultActivity.class);
		intent.putExtra("order_no", orderNo);
		intent.putExtra("price", amount);
		intent.putExtra("status", true);
		startActivity(intent);
		finish();
	}

	/**
	 * The order stays unpaid: the result screen tells why, and a second submit pays the same
	 * order again.
	 */
	final void toFailedResult(String reason, String orderNo) {
		// Unlike toSucceedResult this does not finish, so this screen stays beneath the result
		// screen.
		unregisterWechatPayResultBrocate();
		Intent intent = new Intent(this, PayResultActivity.class);
		intent.putExtra("reason", reason);
		intent.putExtra("orderNo", orderNo);
		intent.putExtra("status", false);
		startActivity(intent);
	}
}

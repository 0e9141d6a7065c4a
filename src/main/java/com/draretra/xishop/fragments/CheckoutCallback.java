/*
 * Handles the server's check of the selected cart items. On success it stores the result in the
 * fragment, fills in weight, freight, cost and tax, copies the per-item results into the cart and
 * redraws the list. If the check passed it opens order creation with the result; otherwise it
 * shows the check's message.
 */
package com.draretra.xishop.fragments;

import android.content.Intent;

import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.CheckShoppingcartResultBean;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.user.order.CreateOrderActivity;

class CheckoutCallback implements ApiRequests.ResultCallback {
	final CartListFragment fragment;
	
	CheckoutCallback(CartListFragment cartListFragment) {
		fragment = cartListFragment;
	}
	
	@Override
	public void onResponse(BaseResultBean result) {
		fragment.hideLoading();
		if (result.isSuccess()) {
			fragment.checkResult = (CheckShoppingcartResultBean) result;
			fragment.orderWeightView.setText(fragment.checkResult.totalWeight
					+ "kg");
			fragment.freightView
					.setText("￥" + fragment.checkResult.freightPrice);
			fragment.priceView.setText("￥" + fragment.checkResult.costPrice);
			fragment.taxView.setText("￥" + fragment.checkResult.taxPrice);
			// Applied before notifyDataSetChanged so that the redrawn rows show the checked state.
			App.getShoppingCart().applyCheckResult(fragment.checkResult);
			fragment.cartAdapter.notifyDataSetChanged();
			if (fragment.checkResult.isCheckedPass) {
				Intent intent = new Intent(fragment.getActivity(),
						CreateOrderActivity.class);
				// prepareForOrder runs before the result is put into the intent, so the extra
				// carries the prepared state.
				fragment.checkResult.prepareForOrder();
				intent.putExtra("goods", fragment.checkResult);
				fragment.startActivity(intent);
			} else {
				// A successful request can still fail the check, and then the result's own msg is
				// shown.
				App.showShortToast(fragment.checkResult.msg);
			}
		} else {
			App.showShortToast(result.msg);
		}
	}

}

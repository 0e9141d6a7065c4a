/*
 * Handles a cart-load response for the fragment reached through the delete listener, hiding the
 * loading indicator first either way. On success the result becomes the app-wide cart and its
 * orders go to the adapter. Goods that cannot be bought are then unchecked, a new check result is
 * requested if anything is still selected, and the empty state, select-all box and list are
 * refreshed. On failure the server message is shown as a toast.
 */
package com.draretra.xishop.fragments;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.ShoppingCartResultBean;
import com.draretra.xishop.bean.ShoppingcartOrderBean;

class CartLoadResponseListener implements ApiRequests.ResultCallback {

	final CartDeleteListener deleteListener;

	CartLoadResponseListener(CartDeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	@Override
	public void onResponse(BaseResultBean bean) {
		deleteListener.fragment.hideLoading();
		if (bean.isSuccess()) {
			ShoppingCartResultBean cartResultBean = (ShoppingCartResultBean) bean;
			App.setShoppingCart(cartResultBean);
			deleteListener.fragment.cartAdapter.setOrders(App.getShoppingCart().orderBeans);
			App.getShoppingCart().uncheckUnavailable(); //不可购买的商品取消选中, 不计入核算
			// The count is read after unchecking. With zero goods, or none selected, no summary
			// request is sent and the summary keeps its loading state untouched.
			int count = App.getShoppingCart().getCount();
			// Checked goods trigger a fresh check-result request; the lock keeps that request from
			// interleaving with other result updates.
			if (count != 0 && App.getShoppingCart().getSelectedCount() != 0) {
				synchronized (deleteListener.fragment.resultLock) {
					deleteListener.fragment.showSummaryLoading();
					deleteListener.fragment.loadCheckResult(App.getShoppingCart().getCheckInParams(), App.getShoppingCart().getCheckOutParams());
				}
			}
			deleteListener.fragment.updateEmptyState(count);
			deleteListener.fragment.refreshSelectAll();
			// 不可购买的已选商品取消选中并保存
			for (ShoppingcartOrderBean orderBean : App.getShoppingCart().orderBeans) {
				// Each order still checked but not checkable is unchecked, and the whole cart is
				// saved through the activity once per such order.
				if (orderBean.isChecked && !orderBean.isCheckable()) {
					orderBean.isChecked = false;
					App.getShoppingCart().update(deleteListener.fragment.getActivity());
					
				}
			}
			if (deleteListener.fragment.cartListView != null) {
				deleteListener.fragment.cartListView.invalidateViews();
			}
		} else {
			App.showShortToast(bean.msg);
		}
	}

}

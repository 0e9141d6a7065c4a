/*
 * Refreshes the cart page after a row's visibility changes. When the row counts as removed, it
 * starts a new price check under the fragment's resultLock. In every case it then refreshes the
 * select-all box, the empty state and the cart number in the host XiShopActivity.
 */
package com.draretra.xishop.fragments;

import android.view.View;

import com.draretra.xishop.XiShopActivity;
import com.draretra.xishop.base.App;
import com.draretra.xishop.shoppingcart.CartItemScrollView;

/**
 * Runs when a cart row's visibility changes. A null view or View.INVISIBLE counts as removed and
 * triggers a recheck.
 */
class CartVisibilityListener implements CartItemScrollView.VisibleChangeListener {
	final CartListFragment fragment;
	
	CartVisibilityListener(CartListFragment cartListFragment) {
		fragment = cartListFragment;
	}
	
	@Override
	public void onVisiableChange(CartItemScrollView currentView, int visibility) {
		if (null == currentView
				|| visibility == View.INVISIBLE) {
			// Runs before the check request, so the empty view reflects the new count while the
			// summary is still loading.
			fragment.updateEmptyState(App.getShoppingCart().getCount());
			synchronized (fragment.resultLock) {
				fragment.showSummaryLoading();
				fragment.loadCheckResult(App.getShoppingCart()
						.getCheckInParams(), App.getShoppingCart()
						.getCheckOutParams());
			}
		}

		fragment.refreshSelectAll();
		int count = App.getShoppingCart().getCount();
		fragment.updateEmptyState(count);
		
		// The host is cast to XiShopActivity; a null activity, as when the fragment is detached,
		// is skipped.
		XiShopActivity activity = (XiShopActivity) fragment.getActivity();
		if (null != activity) {
			activity.resetShoppingCartNumber();
		}
	}
}

/*
 * Redraws the visible rows of the cart fragment's list whenever the cart adapter reports a
 * selection change, doing nothing while that list view is null.
 */
package com.draretra.xishop.fragments;

import com.draretra.xishop.shoppingcart.ShoppingcartAdapter;

class CartAdapterRefreshListener implements ShoppingcartAdapter.OnSelectionChangedListener {
	
	final CartListFragment fragment;
	
	CartAdapterRefreshListener(CartListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSelectionChanged() {
		if (fragment.cartListView != null) {
			fragment.cartListView.invalidateViews();
		}
	}
}

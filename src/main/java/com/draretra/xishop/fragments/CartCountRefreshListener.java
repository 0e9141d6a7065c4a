/*
 * When a cart item scroll view reports it was hidden, redraws the cart fragment's visible list
 * rows, unless that list view is null.
 */
package com.draretra.xishop.fragments;

import com.draretra.xishop.shoppingcart.CartItemScrollView;

class CartCountRefreshListener implements CartItemScrollView.ScrollHideListener {
	
	final CartListFragment fragment;
	
	CartCountRefreshListener(CartListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollHidden() {
		if (fragment.cartListView != null) {
			fragment.cartListView.invalidateViews();
		}
	}
}

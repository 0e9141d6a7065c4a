/*
 * Handles the delete action of a swipeable cart row. It takes the goods bean behind the row, shows
 * the fragment's loading state and asks the server to delete that item. CartLoadResponseListener
 * handles the reply.
 */
package com.draretra.xishop.fragments;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.ShoppingcartGoodsBean;
import com.draretra.xishop.shoppingcart.CartItemScrollView;

class CartDeleteListener implements CartItemScrollView.DeleteClickListener {
	final CartListFragment fragment;
	
	CartDeleteListener(CartListFragment cartListFragment) {
		fragment = cartListFragment;
	}
	
	@Override
	public void onDeleteClick(CartItemScrollView scrollView, int action) {
		final ShoppingcartGoodsBean goodsBean = scrollView
				.getShoppingcartGoodsBean();
		fragment.showLoading();
		// combineId and isSimple from the row's bean identify what the server deletes.
		ApiRequests.deleteCartGoods(goodsBean.combineId, goodsBean.isSimple, new CartLoadResponseListener(this));
	}

}

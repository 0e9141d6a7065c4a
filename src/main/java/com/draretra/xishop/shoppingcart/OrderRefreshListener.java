/*
 * When ShoppingcartAdapter reports a selection change, redraws the visible rows of the activity's
 * pinned list without reloading adapter data, and does nothing if the list is absent.
 */
package com.draretra.xishop.shoppingcart;

class OrderRefreshListener implements ShoppingcartAdapter.OnSelectionChangedListener {

    final ShoppingCartActivity activity;


    OrderRefreshListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged() {
        // 刷新购物车数据
        if (activity.mPinnedSectionListView != null)
            activity.mPinnedSectionListView.invalidateViews();
    }
}

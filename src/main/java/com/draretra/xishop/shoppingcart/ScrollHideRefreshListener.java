/*
 * Runs after a row's edit area is hidden through hideEdit and redraws the activity's pinned list
 * rows from the bean values HideEditRunnable has just changed; it does nothing when the list is
 * absent.
 */
package com.draretra.xishop.shoppingcart;

class ScrollHideRefreshListener implements CartItemScrollView.ScrollHideListener {

    final ShoppingCartActivity activity;


    ScrollHideRefreshListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollHidden() {
        if (activity.mPinnedSectionListView != null)
            activity.mPinnedSectionListView.invalidateViews();
    }
}

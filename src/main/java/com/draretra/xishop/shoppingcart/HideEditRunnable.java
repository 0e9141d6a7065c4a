/*
 * Posted by hideEdit: it marks the edit area hidden in the view and the bean, hides EditView and
 * scrolls to x = 0. It reports INVISIBLE to the visibility listener only when hasChanged is set,
 * clearing it so each change is reported once.
 */
package com.draretra.xishop.shoppingcart;

import android.view.View;

class HideEditRunnable implements Runnable {

    final CartItemScrollView view;


    HideEditRunnable(CartItemScrollView itemView) {
        this.view = itemView;
    }

    @Override
    public void run() {
        view.editShown = false;
        view.editView.setVisibility(View.INVISIBLE);
        view.goodsBean.isShowEdit = false;
        view.smoothScrollTo(0, 0);
        if (view.visibleChangeListener != null && view.goodsBean.hasChanged) {
            view.goodsBean.hasChanged = false;
            view.visibleChangeListener
                    .onVisiableChange(view, View.INVISIBLE);
        }
        // This runs on every hide, whether or not the count changed.
        if (view.scrollHideListener != null) {
            view.scrollHideListener.onScrollHidden();
        }
    }
}

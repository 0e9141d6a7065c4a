/*
 * Hides a row's edit area like HideEditRunnable: it clears editShown and the bean's isShowEdit,
 * hides EditView and scrolls back to the start. It reports INVISIBLE only if the bean's hasChanged
 * flag is set, clearing the flag, and it never calls scrollHideListener.
 */
package com.draretra.xishop.shoppingcart;

import android.view.View;

class HideEditQuietRunnable implements Runnable {

    final CartItemScrollView view;

    HideEditQuietRunnable(CartItemScrollView view) {
        this.view = view;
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
    }
}

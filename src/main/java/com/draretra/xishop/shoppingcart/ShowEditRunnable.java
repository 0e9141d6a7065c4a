/*
 * Posted by showEdit: it scrolls to EDIT_SCROLL_X, shows EditView and records the shown state in
 * the view and in the bean's isShowEdit. It reports VISIBLE only when the bean's hasChanged flag
 * is set, clearing that flag.
 */
package com.draretra.xishop.shoppingcart;

import android.view.View;

class ShowEditRunnable implements Runnable {

    final CartItemScrollView view;

    ShowEditRunnable(CartItemScrollView itemView) {
        this.view = itemView;
    }

    @Override
    public void run() {
        view.smoothScrollTo(CartItemScrollView.EDIT_SCROLL_X, 0);
        view.editView.setVisibility(View.VISIBLE);
        view.goodsBean.isShowEdit = true;
        view.editShown = true;
        // 监听可见性
        if (view.visibleChangeListener != null && view.goodsBean.hasChanged) {
            view.goodsBean.hasChanged = false;
            view.visibleChangeListener
                    .onVisiableChange(view, View.VISIBLE);
        }
    }
}

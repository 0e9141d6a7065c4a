/*
 * Connects EditView quantity changes to the row: the new number goes into the bean and the count
 * label. Then, if a visibility listener is set and the bean is flagged changed, the flag is
 * cleared and onVisiableChange is called with INVISIBLE.
 */
package com.draretra.xishop.shoppingcart;

import android.view.View;

class ScrollViewNumberListener implements EditView.OnNumberChangeListener {

    final CartItemScrollView scrollView;


    ScrollViewNumberListener(CartItemScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onNumberChanged() {
        scrollView.updateCount();

        if (scrollView.visibleChangeListener != null && scrollView.goodsBean.hasChanged) {
            scrollView.goodsBean.hasChanged = false;
            scrollView.visibleChangeListener
                    .onVisiableChange(scrollView, View.INVISIBLE);
        }
    }
}

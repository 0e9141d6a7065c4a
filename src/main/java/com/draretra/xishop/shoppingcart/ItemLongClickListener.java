/*
 * Long-pressing the goods area shows the row's edit area; returning true consumes the press, so
 * the click that opens the detail screen does not also fire.
 */
package com.draretra.xishop.shoppingcart;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {

    final CartItemScrollView view;

    ItemLongClickListener(CartItemScrollView view) {
        this.view = view;
    }

    @Override
    public boolean onLongClick(View clickedView) {
        // 长按显示编辑区域
        view.showEdit();
        return true;
    }
}

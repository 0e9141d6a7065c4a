/*
 * Forwards a click on the row's EditView to the row's DeleteClickListener with ACTION_DELETE;
 * setOnDeleteClickListener must have been called first, since the field is used without a check.
 */
package com.draretra.xishop.shoppingcart;

import android.view.View;

class DeleteButtonListener implements View.OnClickListener {

    final CartItemScrollView view;


    DeleteButtonListener(CartItemScrollView view) {
        this.view = view;
    }

    @Override
    public void onClick(View clickedView) {
        // 删除操作
        view.deleteListener.onDeleteClick(view, CartItemScrollView.ACTION_DELETE);
    }
}

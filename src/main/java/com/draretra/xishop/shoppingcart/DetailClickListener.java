/*
 * Opens GoodsDetailActivity for the row's goods from the row's own context. For simple goods the
 * bean's id is sent as goods_id, otherwise goodsId is, and sku_id is always the bean's id.
 */
package com.draretra.xishop.shoppingcart;

import android.content.Intent;
import android.view.View;

import com.draretra.xishop.goods.GoodsDetailActivity;

class DetailClickListener implements View.OnClickListener {

    final CartItemScrollView cartItemView;

    DetailClickListener(CartItemScrollView cartItemView) {
        this.cartItemView = cartItemView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(cartItemView.getContext(), GoodsDetailActivity.class);
        if (cartItemView.goodsBean.isSimple) {
            intent.putExtra("goods_id", cartItemView.goodsBean.id);
        } else {
            intent.putExtra("goods_id", cartItemView.goodsBean.goodsId);
        }
        intent.putExtra("sku_id", cartItemView.goodsBean.id);
        cartItemView.getContext().startActivity(intent);
    }
}

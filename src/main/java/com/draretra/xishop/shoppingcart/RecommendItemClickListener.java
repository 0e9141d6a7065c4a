/*
 * Opens the detail screen for a tapped recommendation. The gallery gives the page position,
 * activity.childIndex (last set by ChildIndexTouchListener) gives the slot, and getGoodsAt turns
 * them into goods. A blank slot, or a tap before the adapter exists, does nothing.
 */
package com.draretra.xishop.shoppingcart;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draretra.xishop.bean.GoodsBean;
import com.draretra.xishop.goods.GoodsDetailActivity;

class RecommendItemClickListener implements AdapterView.OnItemClickListener {

    final ShoppingCartActivity activity;


    RecommendItemClickListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.mRecommendAdapter != null) {
            GoodsBean goods = activity.mRecommendAdapter.getGoodsAt(position, activity.childIndex);
            if (goods != null) {
                Intent intent = new Intent(activity, GoodsDetailActivity.class);
                // The spuId is sent as goods_id and the skuId as sku_id.
                intent.putExtra("goods_id", goods.spuId);
                intent.putExtra("sku_id", goods.skuId);
                activity.startActivity(intent);
            }
        }
    }
}

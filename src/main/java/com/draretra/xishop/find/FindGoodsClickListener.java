/*
 * Opens the goods detail screen for a tapped item in the find list. It reads the item from the
 * clicked view's tag and passes its SKU id, goods id and converted goods object as intent extras.
 */
package com.draretra.xishop.find;

import android.content.Intent;
import android.view.View;

import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.GoodsFindBean;
import com.draretra.xishop.goods.GoodsDetailActivity;

class FindGoodsClickListener implements View.OnClickListener {

    final FindGoodsAdapter adapter;

    FindGoodsClickListener(FindGoodsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, GoodsDetailActivity.class);
        // The view's tag must hold a GoodsFindBean or the cast fails; a null tag fails on the next
        // line instead.
        GoodsFindBean goodsBean = (GoodsFindBean) v.getTag();
        App.setChannelTag(goodsBean.htag);
        intent.putExtra("sku_id", goodsBean.skuId);
        intent.putExtra("goods_id", goodsBean.goodsId);
        intent.putExtra("goods", goodsBean.toGoods());
        adapter.context.startActivity(intent);

    }
}

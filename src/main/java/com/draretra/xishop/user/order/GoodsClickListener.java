/*
 * Opens the goods detail screen for a tapped goods row in an order. One instance serves every row
 * of an OrderExpandableAdapter, and the goods bean comes from the row's tag.
 */
package com.draretra.xishop.user.order;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.draretra.xishop.R;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.OrderGoodsBean;
import com.draretra.xishop.goods.GoodsDetailActivity;

class GoodsClickListener implements View.OnClickListener {
	
	final OrderExpandableAdapter adapter;
	
	GoodsClickListener(final OrderExpandableAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The bean is stored under this key by OrderExpandableAdapter.getChildView on every bind,
		// so a recycled row yields its current goods.
		OrderGoodsBean goodsBean = (OrderGoodsBean)v.getTag(R.layout.item_order_goods);
        App.setChannelTag(goodsBean.htag);
        Log.i("OrderGoodsBeanxxx","htag: "+goodsBean.htag);
        Intent intent = new Intent(adapter.context, GoodsDetailActivity.class);
        intent.putExtra("goods_id", goodsBean.goodsId);
        // The bean's productId is passed as the sku_id extra.
        intent.putExtra("sku_id", goodsBean.productId);
        adapter.context.startActivity(intent);
	}
}

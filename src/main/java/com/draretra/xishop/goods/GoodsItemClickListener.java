/*
 * Opens the detail screen for a goods item tapped in the list. It reads the GoodsBean that
 * GoodsListAdapter.getView stored in the tapped view's tag, records the channel tag and a
 * "list_click" event, and starts GoodsDetailActivity with the goods id, SKU id and the bean itself
 * as extras.
 */
package com.draretra.xishop.goods;

import android.content.Intent;
import android.view.View;

import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.GoodsBean;
import com.draretra.xishop.utils.EventTracker;

class GoodsItemClickListener implements View.OnClickListener 
{
	final GoodsListAdapter goodsAdapter;
	
	GoodsItemClickListener(GoodsListAdapter adapter)
	{
		this.goodsAdapter = adapter;
	}
	
	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(goodsAdapter.context, GoodsDetailActivity.class);
		// Assumes the tag was set to a GoodsBean by getView; a view without that tag would fail
		// here.
		GoodsBean goods = (GoodsBean)v.getTag();
		App.setChannelTag( goods.htag );
		EventTracker.onEvent(goodsAdapter.context, "list_click",goods.goodsId );
		intent.putExtra("goods_id", goods.goodsId);
		intent.putExtra("sku_id", goods.skuId);
		intent.putExtra("goods", goods);
		goodsAdapter.context.startActivity(intent);
	}
}

/*
 * Opens GoodsDetailActivity for a product tapped in a StoreListAdapter row. It reads the StoreBean
 * from the clicked view's tag, stores its htag as the app channel tag, and passes skuId, spuId and
 * isValid as the sku_id, goods_id and is_valid extras.
 */
package com.draretra.xishop.user;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.StoreBean;
import com.draretra.xishop.goods.GoodsDetailActivity;

/**
 * 条目点击监听器
 * 
 */
class StoreItemClickListener implements View.OnClickListener {

	final StoreListAdapter adapter;

	StoreItemClickListener(StoreListAdapter _adapter) {
		adapter = _adapter;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, GoodsDetailActivity.class);
        // The tag must be a StoreBean; bindStore sets one on every toDetail view that gets this
        // listener.
        StoreBean storeBean = (StoreBean)v.getTag();
        App.setChannelTag(storeBean.htag);
        Log.i("StoreListAdapter", "htag: "+storeBean.htag);
        intent.putExtra("sku_id", storeBean.skuId);
		intent.putExtra("goods_id",storeBean.spuId);
		intent.putExtra("is_valid",storeBean.isValid);
        // The adapter's context is used to launch, so it must be able to start activities.
        adapter.context.startActivity(intent);
	}

}

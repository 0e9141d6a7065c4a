/*
 * Opens the goods detail page for a tapped recommendation. The item is looked up from the list
 * position together with the fragment's childIndex column. Its spu and sku ids are passed as the
 * goods_id and sku_id extras.
 */
package com.draretra.xishop.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draretra.xishop.bean.GoodsBean;
import com.draretra.xishop.goods.GoodsDetailActivity;

class CartItemClickListener implements AdapterView.OnItemClickListener {
	final CartListFragment fragment;
	
	CartItemClickListener(CartListFragment cartListFragment) {
		fragment = cartListFragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int pos, long id) {
		// Clicks that arrive before any recommendations have loaded do nothing.
		if (fragment.recommendAdapter != null) {
			// childIndex is the third of the screen width touched, set by CartTouchListener just
			// before this click.
			GoodsBean goods = fragment.recommendAdapter.getGoodsAt(pos, fragment.childIndex);
			// A position and column that hold no goods are ignored.
			if (goods != null) {
				Intent intent = new Intent(fragment.getActivity(),
						GoodsDetailActivity.class);
				intent.putExtra("goods_id", goods.spuId);
				intent.putExtra("sku_id", goods.skuId);
				fragment.startActivity(intent);
			}
		}
	}

}

package com.draretra.xishop.home;

import android.content.Context;
import android.content.Intent;

import com.draretra.xishop.MainActivityGroup;
import com.draretra.xishop.bean.AdBean;
import com.draretra.xishop.goods.AdCollectGoodsActivity;
import com.draretra.xishop.goods.BrowserActivity;
import com.draretra.xishop.goods.GoodsDetailActivity;
import com.draretra.xishop.goods.GoodsListActivity;

/**
 * Opens what an ad (a home tile, a category header or a push) points at. adviewName names the
 * screen and adviewValue its parameter: goods_detail (goods id), goods_list (category id), browser
 * (page url), ad_collect (recommend code) and ad_sales. A push gets its own task and the extra
 * push=true; a push for no known screen opens the main screen.
 */
public final class AdNavigator {

	private AdNavigator() {
	}

	public static void open(AdBean ad, Context context, boolean fromPush) {
		String name = ad.adviewName;
		Intent intent;
		if ("goods_detail".equals(name)) {
			intent = new Intent(context, GoodsDetailActivity.class);
			// The goods id is passed as the raw string.
			intent.putExtra("goods_id", ad.adviewValue);
		} else if ("goods_list".equals(name)) {
			intent = new Intent(context, GoodsListActivity.class);
			// goods_list needs an integer value. Anything else makes parseInt throw.
			intent.putExtra("cid", Integer.parseInt(ad.adviewValue));
			intent.putExtra("title", ad.title);
		} else if ("browser".equals(name)) {
			intent = new Intent(context, BrowserActivity.class);
			intent.putExtra("APP_URL", ad.adviewValue);
		} else if ("ad_collect".equals(name)) {
			intent = new Intent(context, AdCollectGoodsActivity.class);
			intent.putExtra("recommend_code", ad.adviewValue);
			intent.putExtra("title", ad.title);
		} else if ("ad_sales".equals(name)) {
			intent = new Intent(context, AdSalesActivity.class);
		} else if (fromPush) {
			// A push for an unknown screen still opens the app at the main screen.
			intent = new Intent(context, MainActivityGroup.class);
		} else {
			// An unknown ad outside a push does nothing.
			return;
		}
		if (fromPush) {
			// A push starts from outside any activity task, so it needs its own task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("push", true);
		}
		context.startActivity(intent);
	}
}

/*
 * Callback for a goods link lookup. It always hides the search screen's progress view first. On
 * success it opens GoodsDetailActivity with the goods_id and sku_id from the GoodsLinkResultBean;
 * otherwise it toasts the server's message.
 */
package com.draretra.xishop.goods;

import android.content.Intent;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.GoodsLinkResultBean;

/**
 * 粘贴的商品链接查到商品后打开商品详情
 */
class LinkResponseListener implements ApiRequests.ResultCallback {

    final SearchActivity activity;

    LinkResponseListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseResultBean result) {
        activity.dismissProgress();
        if (result.isSuccess()) {
            GoodsLinkResultBean link = (GoodsLinkResultBean) result;
            Intent intent = new Intent(activity, GoodsDetailActivity.class);
            intent.putExtra("goods_id", link.goodsId);
            intent.putExtra("sku_id", link.skuId);
            activity.startActivity(intent);
        } else {
            App.showShortToast(result.msg);
        }
    }
}

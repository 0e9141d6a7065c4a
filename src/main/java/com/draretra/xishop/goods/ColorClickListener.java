/*
 * Click handler for a colour thumbnail: it reads the GoodsParamValueBean that ColorImageAdapter
 * stored under the item_goods_detail_color tag key, then switches the detail images to that
 * value's sku before asking the activity to redraw them.
 */
package com.draretra.xishop.goods;

import android.view.View;

import com.draretra.xishop.R;
import com.draretra.xishop.bean.GoodsParamValueBean;

class ColorClickListener implements android.view.View.OnClickListener {

    final GoodsDetailActivity activity;

    ColorClickListener(GoodsDetailActivity goodsDetailActivity)
    {
        activity = goodsDetailActivity;
    }

    @Override
    public void onClick(View view)
    {
        GoodsParamValueBean value = (GoodsParamValueBean)view.getTag(R.layout.item_goods_detail_color);
        activity.setImages(value.sku);
        activity.notifyDataSetChangedImages();
    }
}

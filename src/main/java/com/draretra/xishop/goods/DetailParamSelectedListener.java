/*
 * Reacts when a goods parameter is chosen on the detail screen. It collects the value picked in
 * every parameter view, narrows the other views with that list, joins the picks into a sku key and
 * a display name, and looks the key up in the goods detail result. The matching
 * GoodsParamsMapBean, or null when nothing matches, becomes the activity's current one and drives
 * the stock text and the product values shown.
 */
package com.draretra.xishop.goods;

import android.text.TextUtils;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.bean.GoodsParamValueBean;

class DetailParamSelectedListener implements GoodsParamsView.OnParamSelectedListener {

    final GoodsDetailActivity activity;

    DetailParamSelectedListener(GoodsDetailActivity goodsDetailActivity)
    {
        activity = goodsDetailActivity;
    }

    @Override
    public void onParamSelected(String name, GoodsParamValueBean value, int index)
    {
        int count = activity.mParamsViews.length;
        // One slot per parameter view, in view order; a view with no selection gives an empty
        // string. For example, picks a, none and c give [a, "", c].
        String skus[] = new String[count];
        for(int i = 0; i < count; i++)
        {
            GoodsParamValueBean selected = activity.mParamsViews[i].getValue();
            if(selected != null)
                skus[i] = selected.sku;
            else
                skus[i] = "";
        }

        String names = "";
        String skuKey = "";
        for(int i = 0; i < count; i++)
        {
            // The view that fired the event keeps its filter as it is; every other view is
            // filtered by the full sku array.
            if(index != i)
                activity.mParamsViews[i].setFilter(skus);
            // The value is read again after setFilter, so the key and names use each view's
            // selection as it stands after filtering.
            GoodsParamValueBean selected = activity.mParamsViews[i].getValue();
            if(selected != null)
            {
                // skuKey joins the selected skus with "_". With skus a and b it gives "a_b", the
                // key passed to findParamsMapBean. Unselected views are skipped, so their position
                // is not kept in the key.
                if(skuKey.length() > 0)
                    skuKey = skuKey + "_" + selected.sku;
                else
                    skuKey = selected.sku;
                // Names are joined with an ideographic comma.
                if(names.length() > 0)
                    names = names + "\u3001" + selected.name;
                else
                    names = selected.name;
                // A selected value with a colour image switches the gallery to its sku; if several
                // views have one, the last of them wins.
                if(selected.colorImg != null && selected.colorImg.length() > 0)
                {
                    activity.setImages(selected.sku);
                    activity.notifyDataSetChangedImages();
                }
            }
        }

        if(TextUtils.isEmpty(names))
            names = "(\u8BF7\u9009\u62E9\u53C2\u6570)";
        activity.mGoodsParamsMapBean = activity.mGoodsDetailResultBean.findParamsMapBean(skuKey);
        activity.initByGoodsParamsMapBean(activity.mGoodsParamsMapBean);
        activity.seletedInfo.setText(names);
        TextView textView = (TextView)activity.findViewById(R.id.detail_params_infos);
        // Null means no combination matched the key. Otherwise a valid bean shows the joined
        // names, and an invalid one shows sellout for SKU_OUT_OF_STOCK and sellout2 for any other
        // description.
        if(activity.mGoodsParamsMapBean == null)
        {
            textView.setText("\u4EB2\uFF0C\u60A8\u8FD8\u6709\u672A\u9009\u62E9\u7684\u89C4\u683C\u54E6");
        } else
        if(activity.mGoodsParamsMapBean.isValid)
            textView.setText(names);
        else
        if(activity.mGoodsParamsMapBean.validDescription.equalsIgnoreCase("SKU_OUT_OF_STOCK"))
            textView.setText(activity.getString(R.string.sellout));
        else
            textView.setText(activity.getString(R.string.sellout2));
        // Both calls receive the bean even when it is null.
        activity.setProdectValues(activity.mGoodsParamsMapBean);
        activity.setProdectValueToContent(activity.mGoodsParamsMapBean);
    }
}

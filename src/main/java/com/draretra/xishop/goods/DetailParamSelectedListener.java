package com.draretra.xishop.goods;

import android.text.TextUtils;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.bean.GoodsParamValueBean;

/**
 * When one parameter is selected, the others are refiltered. The combined SKU is rebuilt and the
 * selection text and stock state are updated.
 */
class DetailParamSelectedListener implements GoodsParamsView.OnParamSelectedListener {

    final GoodsDetailActivity activity;

    DetailParamSelectedListener(GoodsDetailActivity goodsdetailactivity)
    {
        activity = goodsdetailactivity;
    }

    @Override
    public void onParamSelected(String s, GoodsParamValueBean goodsparamvaluebean, int i)
    {
        // Gathers the current sku of every parameter view. An unselected view contributes an empty
        // string, so indices stay aligned.
        int j = activity.mParamsViews.length;
        String as[] = new String[j];
        for(int k = 0; k < j; k++)
        {
            GoodsParamValueBean goodsparamvaluebean2 = activity.mParamsViews[k].getValue();
            if(goodsparamvaluebean2 != null)
                as[k] = goodsparamvaluebean2.sku;
            else
                as[k] = "";
        }

        String s1 = "";
        String s2 = "";
        for(int l = 0; l < j; l++)
        {
            // The view that was just changed is not refiltered.
            if(i != l)
                activity.mParamsViews[l].setFilter(as);
            GoodsParamValueBean goodsparamvaluebean1 = activity.mParamsViews[l].getValue();
            if(goodsparamvaluebean1 != null)
            {
                // s2 joins the selected skus with "_". With skus a and b it gives "a_b", the key
                // passed to findParamsMapBean. Unselected views are skipped, so their position is
                // not kept in the key.
                if(s2.length() > 0)
                    s2 = s2 + "_" + goodsparamvaluebean1.sku;
                else
                    s2 = goodsparamvaluebean1.sku;
                // Names are joined with an ideographic comma.
                if(s1.length() > 0)
                    s1 = s1 + "\u3001" + goodsparamvaluebean1.name;
                else
                    s1 = goodsparamvaluebean1.name;
                // Every selected value with a colorImg reloads the images. The last such value
                // wins.
                if(goodsparamvaluebean1.colorImg != null && goodsparamvaluebean1.colorImg.length() > 0)
                {
                    activity.setImages(goodsparamvaluebean1.sku);
                    activity.notifyDataSetChangedImages();
                }
            }
        }

        if(TextUtils.isEmpty(s1))
            s1 = "(\u8BF7\u9009\u62E9\u53C2\u6570)";
        activity.mGoodsParamsMapBean = activity.mGoodsDetailResultBean.findParamsMapBean(s2);
        activity.initByGoodsParamsMapBean(activity.mGoodsParamsMapBean);
        activity.seletedInfo.setText(s1);
        TextView textview = (TextView)activity.findViewById(R.id.detail_params_infos);
        // A null map bean means no combination matches the selection.
        if(activity.mGoodsParamsMapBean == null)
        {
            textview.setText("\u4EB2\uFF0C\u60A8\u8FD8\u6709\u672A\u9009\u62E9\u7684\u89C4\u683C\u54E6");
        } else
        if(activity.mGoodsParamsMapBean.isValid)
            textview.setText(s1);
        else
        if(activity.mGoodsParamsMapBean.validDescription.equalsIgnoreCase("SKU_OUT_OF_STOCK"))
            textview.setText(activity.getString(R.string.sellout));
        else
            textview.setText(activity.getString(R.string.sellout2));
        activity.setProdectValues(activity.mGoodsParamsMapBean);
        activity.setProdectValueToContent(activity.mGoodsParamsMapBean);
    }
}

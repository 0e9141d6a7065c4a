package com.draretra.xishop.goods;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.GoodsParamsMapBean;
import com.draretra.xishop.bean.SkuListResultBean;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Marks which SKUs of the current goods are stored, from the server's SKU list.
 */
class StoredSkusCallback implements ApiRequests.ResultCallback {

    final GoodsDetailActivity activity;

    StoredSkusCallback(GoodsDetailActivity goodsdetailactivity)
    {
        activity = goodsdetailactivity;
    }

    @Override
    public void onResponse(BaseResultBean baseresultbean)
    {
        if(baseresultbean.isSuccess())
        {
            SkuListResultBean skulistresultbean = (SkuListResultBean)baseresultbean;
            // A null skus array means nothing is marked.
            String as[] = skulistresultbean.skus;
            if(as != null)
            {
                ArrayList arraylist = activity.mGoodsDetailResultBean.maps.goodsParamsMapBeans;
                for(int i = 0; i < as.length; i++)
                {
                    // Matching the main skuId is case-insensitive.
                    if(activity.mGoodsDetailResultBean.skuId.equalsIgnoreCase(as[i]))
                    {
                        activity.mGoodsDetailResultBean.isStore = true;
                        activity.changeStore(activity.mGoodsDetailResultBean.isStore);
                    }
                    for(Iterator iterator = arraylist.iterator(); iterator.hasNext();)
                    {
                        GoodsParamsMapBean goodsparamsmapbean = (GoodsParamsMapBean)iterator.next();
                        if(!goodsparamsmapbean.sku.equalsIgnoreCase(as[i]))
                            continue;
                        if(as[i].equals(activity.mCurSku))
                        {
                            activity.changeStore(true);
                            activity.mCurGoodsParamsMapBean = goodsparamsmapbean;
                        }
                        goodsparamsmapbean.isStore = true;
                        // Only the first matching params entry per SKU is marked.
                        break;
                    }

                }

            }
        }
    }
}

/*
 * Marks goods as stored from a SkuListResultBean. When a returned sku matches the detail's skuId,
 * the whole goods is flagged and the store state shown; the first GoodsParamsMapBean with a
 * matching sku is flagged as well. A failed request or a null sku array leaves everything
 * unchanged, and flags are only ever set to true here.
 */
package com.draretra.xishop.goods;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.GoodsParamsMapBean;
import com.draretra.xishop.bean.SkuListResultBean;

import java.util.ArrayList;
import java.util.Iterator;

class StoredSkusCallback implements ApiRequests.ResultCallback {

    final GoodsDetailActivity activity;

    StoredSkusCallback(GoodsDetailActivity goodsDetailActivity)
    {
        activity = goodsDetailActivity;
    }

    @Override
    public void onResponse(BaseResultBean result)
    {
        if(result.isSuccess())
        {
            SkuListResultBean skuListResult = (SkuListResultBean)result;
            String skus[] = skuListResult.skus;
            if(skus != null)
            {
                ArrayList<GoodsParamsMapBean> paramsMapBeans = activity.mGoodsDetailResultBean.maps.goodsParamsMapBeans;
                for(int i = 0; i < skus.length; i++)
                {
                    // Matching ignores case here and in the bean scan, while the mCurSku check
                    // below is case-sensitive.
                    if(activity.mGoodsDetailResultBean.skuId.equalsIgnoreCase(skus[i]))
                    {
                        activity.mGoodsDetailResultBean.isStore = true;
                        activity.changeStore(activity.mGoodsDetailResultBean.isStore);
                    }
                    for(Iterator<GoodsParamsMapBean> iterator = paramsMapBeans.iterator(); iterator.hasNext();)
                    {
                        GoodsParamsMapBean paramsMapBean = iterator.next();
                        if(!paramsMapBean.sku.equalsIgnoreCase(skus[i]))
                            continue;
                        // Only the bean for the currently chosen sku updates the store state and
                        // becomes mCurGoodsParamsMapBean.
                        if(skus[i].equals(activity.mCurSku))
                        {
                            activity.changeStore(true);
                            activity.mCurGoodsParamsMapBean = paramsMapBean;
                        }
                        paramsMapBean.isStore = true;
                        // Only the first bean with a matching sku is flagged for each returned
                        // sku.
                        break;
                    }

                }

            }
        }
    }
}

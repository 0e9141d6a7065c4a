package com.draretra.xishop.goods;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.ShoppingCartResultBean;

/**
 * Handles the add-to-cart reply and replaces the app-wide cart with the returned one.
 */
class AddToCartCallback implements ApiRequests.ResultCallback {

    final GoodsDetailActivity activity;

    AddToCartCallback(GoodsDetailActivity goodsdetailactivity)
    {
        activity = goodsdetailactivity;
    }

    @Override
    public void onResponse(BaseResultBean baseresultbean) {
        // The progress dialog is dismissed whether or not the request succeeded.
        activity.dismissProgress();
        if (baseresultbean.isSuccess()) {
            ShoppingCartResultBean shoppingcartresultbean = (ShoppingCartResultBean)baseresultbean;
            // A successful reply with no orders leaves the cart and badge unchanged and shows no
            // toast.
            if (shoppingcartresultbean != null
                    && shoppingcartresultbean.orderBeans != null
                    && shoppingcartresultbean.orderBeans.size() > 0) {

                // Every order and every item in it is marked checked, so the whole returned cart
                // is selected.
                for (int m = 0; m < shoppingcartresultbean.orderBeans.size(); m++) {
                    shoppingcartresultbean.orderBeans.get(m).isChecked = true;
                    for (int r = 0; r < shoppingcartresultbean.orderBeans.get(m).shoppingcartGoodsBeans
                            .size(); r++) {
                        shoppingcartresultbean.orderBeans.get(m).shoppingcartGoodsBeans
                                .get(r).isChecked = true;
                    }
                }

                App.setShoppingCart(shoppingcartresultbean);
                activity.mShoppingcartNum
                .setText("" + App.getShoppingCart().getCount());
                App.showShortToast("商品已成功加入购物车");
            }
        } else
        {
            App.showShortToast(baseresultbean.msg);
        }
    }
}

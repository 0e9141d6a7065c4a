/*
 * Handles the add-to-cart reply for GoodsDetailActivity. On success it marks every returned order
 * and item as checked, stores the cart in App, updates the cart count label and shows a toast. On
 * failure it shows the server message.
 */
package com.draretra.xishop.goods;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.ShoppingCartResultBean;

class AddToCartCallback implements ApiRequests.ResultCallback {

    final GoodsDetailActivity activity;

    AddToCartCallback(GoodsDetailActivity goodsDetailActivity)
    {
        activity = goodsDetailActivity;
    }

    @Override
    public void onResponse(BaseResultBean result) {
        // The progress dialog is dismissed before either branch, so it closes on both success and
        // failure.
        activity.dismissProgress();
        if (result.isSuccess()) {
            ShoppingCartResultBean cartResult = (ShoppingCartResultBean)result;
            if (cartResult != null
                    && cartResult.orderBeans != null
                    && cartResult.orderBeans.size() > 0) {

                // Each order and every goods entry inside it is marked checked, so the whole cart
                // starts selected. An empty orderBeans list skips the marking, the store in App
                // and the toast.
                for (int i = 0; i < cartResult.orderBeans.size(); i++) {
                    cartResult.orderBeans.get(i).isChecked = true;
                    for (int j = 0; j < cartResult.orderBeans.get(i).shoppingcartGoodsBeans
                            .size(); j++) {
                        cartResult.orderBeans.get(i).shoppingcartGoodsBeans
                                .get(j).isChecked = true;
                    }
                }

                App.setShoppingCart(cartResult);
                // The count is read back from App after the store, so the label shows the stored
                // cart's count.
                activity.mShoppingcartNum
                .setText("" + App.getShoppingCart().getCount());
                App.showShortToast("商品已成功加入购物车");
            }
        } else
        {
            App.showShortToast(result.msg);
        }
    }
}

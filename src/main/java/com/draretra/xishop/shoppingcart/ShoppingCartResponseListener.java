/*
 * Applies a loaded cart. On success the result becomes the app-wide cart, the order adapter gets
 * its orders, unavailable goods are unchecked, and a price check starts under mResultLock if any
 * goods remain checked. The title, order checkboxes and list rows are then refreshed. On failure
 * only the server message is shown. In both cases progress is dismissed first and edit mode is
 * switched off at the end.
 */
package com.draretra.xishop.shoppingcart;

import com.draretra.xishop.base.App;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.ShoppingCartResultBean;
import com.draretra.xishop.bean.ShoppingcartOrderBean;

class ShoppingCartResponseListener implements ApiRequests.ResultCallback {

    final ShoppingCartActivity activity;

    ShoppingCartResponseListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final BaseResultBean resultBean) {
        activity.dismissProgress();
        if (resultBean.isSuccess()) {
            ShoppingCartResultBean cartResultBean = (ShoppingCartResultBean) resultBean;
            App.setShoppingCart(cartResultBean);

            activity.mOrderAdapter.setOrders(App.getShoppingCart().orderBeans);//设置商品列表

            // This runs before the selected count is read, so unavailable goods cannot trigger a
            // price check.
            App.getShoppingCart().uncheckUnavailable(); //不可购买的商品取消选中, 不计入核算
            int count = App.getShoppingCart().getCount();//购物车计数
            // A new price check runs only when the cart holds checked goods.
            if (count != 0 && App.getShoppingCart().getSelectedCount() != 0) { //有选中的商品
                synchronized (activity.mResultLock) { //计算订单
                    activity.showCheckProgress();
                    activity.checkOrderForChange(App.getShoppingCart().getCheckInParams(), App.getShoppingCart().getCheckOutParams());
                }
            }

            activity.setShoppingcartTitle(count);//设置标题

            activity.refreshOrderCheckBox(); //刷新订单勾选
            // Each order that is checked but no longer checkable is unchecked, and the cart is
            // updated once per such order; for example, two such orders cause two updates.
            for (ShoppingcartOrderBean orderBean : App.getShoppingCart().orderBeans) { //更新商品数据
                if (orderBean.isChecked && !orderBean.isCheckable()) {
                    orderBean.isChecked = false;
                    App.getShoppingCart().update(activity); //刷新
                }
            }

            if (activity.mPinnedSectionListView != null) {
                activity.mPinnedSectionListView.invalidateViews(); //刷新UI
            }
        } else {
            App.showShortToast(resultBean.msg);
        }
        // Runs on both success and failure.
        activity.showEdit(false);
    }
}

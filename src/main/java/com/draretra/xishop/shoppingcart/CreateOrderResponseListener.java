/*
 * Handles the result of a cart check. On success it stores the CheckShoppingcartResultBean on the
 * activity, shows weight, freight, cost and tax, applies the result to the shared cart and
 * refreshes the order list. It then opens CreateOrderActivity only when isCheckedPass is set;
 * otherwise, or on failure, it shows the server message as a toast.
 */
package com.draretra.xishop.shoppingcart;

import android.content.Intent;

import com.draretra.xishop.base.App;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.CheckShoppingcartResultBean;
import com.draretra.xishop.user.order.CreateOrderActivity;

class CreateOrderResponseListener implements ApiRequests.ResultCallback {

    final ShoppingCartActivity activity;


    CreateOrderResponseListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final BaseResultBean resultBean) {
        // Progress is dismissed before branching, so it closes on both success and failure.
        activity.dismissProgress();
        if (resultBean.isSuccess()) {
            // A successful response here is assumed to be a CheckShoppingcartResultBean.
            activity.mCheckShoppingcartResultBean = (CheckShoppingcartResultBean) resultBean;
            activity.mWeight.setText(activity.mCheckShoppingcartResultBean.totalWeight + "kg");
            activity.mFreight.setText("￥" + activity.mCheckShoppingcartResultBean.freightPrice);
            activity.mCostPrice.setText("￥" + activity.mCheckShoppingcartResultBean.costPrice);
            activity.mTaxPrice.setText("￥" + activity.mCheckShoppingcartResultBean.taxPrice);
            App.getShoppingCart().applyCheckResult(activity.mCheckShoppingcartResultBean);

            activity.mOrderAdapter.notifyDataSetChanged();
            if (activity.mCheckShoppingcartResultBean.isCheckedPass) {
                //生成订单
                Intent intent = new Intent(activity, CreateOrderActivity.class);
                // prepareForOrder runs before the bean is attached under the "goods" extra.
                activity.mCheckShoppingcartResultBean.prepareForOrder();
                intent.putExtra("goods", activity.mCheckShoppingcartResultBean);
                activity.startActivity(intent);
            } else {
                App.showShortToast(activity.mCheckShoppingcartResultBean.msg);
            }
        } else {
            App.showShortToast(resultBean.msg);
        }
    }
}

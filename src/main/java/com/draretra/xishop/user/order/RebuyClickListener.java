/*
 * Reorders a past order from the list. The click reads the OrderBean from the clicked view's tag
 * and sends one joinCart request per goods, with this object as the callback. The field pending
 * counts the replies still outstanding. Each reply lowers the count and keeps the latest failure
 * message. Only the reply that brings pending to zero hides the progress and then either toasts
 * that message or opens ShoppingCartActivity. adapter.context must be a BaseActivity, because it
 * is cast to one for the progress calls.
 */
package com.draretra.xishop.user.order;

import android.content.Intent;
import android.view.View;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.BaseActivity;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.OrderBean;
import com.draretra.xishop.bean.OrderGoodsBean;
import com.draretra.xishop.shoppingcart.ShoppingCartActivity;
import com.draretra.xishop.utils.EventTracker;

/**
 * Puts the goods of the tagged order into the cart again, each with its count, and opens the cart
 * once every goods is in; a refused goods is told instead.
 */
class RebuyClickListener implements View.OnClickListener, ApiRequests.ResultCallback {

    final OrderListAdapter adapter;
    private int pending;
    private String failure;

    RebuyClickListener(OrderListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        OrderBean order = (OrderBean) view.getTag();
        // A nonzero pending means an earlier rebuy still awaits replies, so the click is ignored.
        // An empty order would leave pending at zero with the progress shown and no reply to hide
        // it.
        if (order == null || pending > 0 || order.goodsBeans.isEmpty()) {
            return;
        }
        EventTracker.onEvent(adapter.context, "order_rebuy");
        ((BaseActivity) adapter.context).showProgress();
        pending = order.goodsBeans.size();
        failure = null;
        for (OrderGoodsBean goods : order.goodsBeans) {
            ApiRequests.joinCart(goods.productId, goods.count, false, this);
        }
    }

    @Override
    public void onResponse(BaseResultBean result) {
        if (!result.isSuccess()) {
            failure = result.msg;
        }
        // Example: three goods set pending to 3. The first two replies return here, and the third
        // reaches 0 and finishes the rebuy.
        if (--pending > 0) {
            return;
        }
        ((BaseActivity) adapter.context).dismissProgress();
        if (failure != null) {
            App.showShortToast(failure);
        } else {
            adapter.context.startActivity(new Intent(adapter.context, ShoppingCartActivity.class));
        }
    }
}

package com.draretra.xishop.user.order;

import android.app.Activity;

import com.draretra.xishop.R;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.OrderBean;
import com.yintong.secure.demo.env.YintongMain;

import kim.widget.PaySeletorDialog;

/**
 * Pays the order the list adapter holds as selectedOrder, by the pay type chosen in the selector:
 * 10 LianLian, 6 Alipay, 17 WeChat (through the adapter's pay listener, the list screen).
 */
class PayTypeSelectedListener implements PaySeletorDialog.OnPayTypeSelectedListener {

    final OrderListAdapter adapter;

    PayTypeSelectedListener(OrderListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPayTypeSelected(int payType) {
        OrderBean order = adapter.selectedOrder;
        // With no order selected, the choice is ignored.
        if (order == null) {
            return;
        }
        // The adapter's context must be an Activity, because the pay calls start from it.
        Activity activity = (Activity) adapter.context;
        if (payType == 10) {
            YintongMain.startPay(activity, order.orderNo, App.loginResult.userName,
                    order.getGoodsName(), order.orderAmountRmb,
                    order.riskItem, // 风险控制参数
                    adapter.createPayHandler(order));
        } else if (payType == 6) {
            com.alipay.e.b.a(activity, activity.getString(R.string.app_name),
                    order.getGoodsName(), order.orderAmountRmb, order.orderNo,
                    adapter.createAlipayHandler(order));
        } else if (payType == 17 && adapter.payListener != null) {
            adapter.payListener.onPay(order.orderNo, order.orderAmountRmb);
        }
    }
}

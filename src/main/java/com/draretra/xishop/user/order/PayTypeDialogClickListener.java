/*
 * Starts payment for the loaded order on the detail screen, according to the chosen dialog row.
 * Row 0 goes to Yintong, row 2 calls com.alipay.e.b.a, and any other row goes to payWechat. The
 * dialog is closed after each.
 */
package com.draretra.xishop.user.order;

import android.content.DialogInterface;

import com.draretra.xishop.R;
import com.draretra.xishop.base.App;
import com.yintong.secure.demo.env.YintongMain;

class PayTypeDialogClickListener implements DialogInterface.OnClickListener {

    final OrderDetailActivity activity;

    PayTypeDialogClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            // Every branch passes mOrderBean's order number and orderAmountRmb, so mOrderBean must
            // be loaded before the dialog is shown.
            YintongMain.startPay(
                    activity,
                    activity.mOrderBean.orderNo,
                    App.loginResult.userName,
                    activity.mOrderBean.getGoodsName(),
                    activity.mOrderBean.orderAmountRmb,
                    activity.mOrderBean.riskItem, // 风险控制参数
                    activity.createHandler(activity.mOrderBean));
        }else if (which == 2) {
            com.alipay.e.b.a(activity,
                    activity.getString(R.string.app_name),
                    activity.mOrderBean.getGoodsName(),
                    activity.mOrderBean.orderAmountRmb,
                    activity.mOrderBean.orderNo,
                    activity.createAlipayHandler(activity.mOrderBean));
            
        } else{
            activity.payWechat(activity.mOrderBean.orderNo,
                    activity.mOrderBean.orderAmountRmb);
        }

        activity.mPaySeletorDialog.dismiss();
    }
}

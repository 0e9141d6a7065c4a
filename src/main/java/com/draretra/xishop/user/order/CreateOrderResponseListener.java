/*
 * Handles the create-order reply and starts payment. After hiding progress it picks which result
 * to use, then on success locks the address button and stores the order result on the activity. It
 * then hands off to the channel held in mPayType: 10 for Yintong, 6 for Alipay, 17 for WeChat, as
 * set by PayTypeClickListener. A failed result only toasts its message.
 */
package com.draretra.xishop.user.order;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.OrderResultBean;
import com.yintong.secure.demo.env.YintongMain;

class CreateOrderResponseListener implements ApiRequests.ResultCallback {

    final CreateOrderActivity activity;

    CreateOrderResponseListener(CreateOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseResultBean result) {
        activity.dismissProgress();

        BaseResultBean orderResult = result;
        // On code 400, a previously saved mOrderResultBean replaces the response, so payment goes
        // on with the earlier order. With nothing saved, the 400 result is used as it is.
        if (result.code == 400) {
            // 使用已保存的订单结果
            if (activity.mOrderResultBean != null) {
                orderResult = activity.mOrderResultBean;
            }
        }

        if (orderResult.isSuccess()) {
            // The address button is disabled so the address stays fixed for the order just
            // created.
            activity.findViewById(R.id.order_address_sel_btn).setEnabled(false);
            activity.mOrderResultBean = (OrderResultBean) orderResult;
            // yintong
            if (activity.mPayType == 10) {
                // The Yintong and Alipay calls read the goods name from
                // mCheckShoppingcartResultBean, so that bean must be set before this reply
                // arrives.
                YintongMain.startPay(
                        activity,
                        activity.mOrderResultBean.orderNo,
                        App.loginResult.userName,
                        activity.mCheckShoppingcartResultBean.getGoodsName(),
                        activity.mOrderResultBean.amount,
                        activity.mOrderResultBean.riskItem, // 风险控制参数
                        activity.createHandler());
            } else if (activity.mPayType == 6) {
                com.alipay.e.b.a(activity,
                        activity.getString(R.string.app_name),
                        activity.mCheckShoppingcartResultBean.getGoodsName(),
                        activity.mOrderResultBean.amount,
                        activity.mOrderResultBean.orderNo,
                        activity.createAlipayHandler());

            } else if (activity.mPayType == 17) {
                activity.payWechat();
            }
        } else {
            App.showShortToast(orderResult.msg);
        }
    }
}

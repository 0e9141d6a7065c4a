/*
 * Records the payment type picked in the order-creation dialog and pushes it to the goods list
 * adapter. It then closes the dialog and, if a submit is pending, goes straight on to create the
 * order.
 */
package com.draretra.xishop.user.order;

import android.content.DialogInterface;

class PayTypeClickListener implements DialogInterface.OnClickListener {

    final CreateOrderActivity        activity;

    PayTypeClickListener(CreateOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Positions other than 0, 1 and 2 leave mPayType unchanged.
        if (which == 0) {
            // Yintong
            activity.mPayType = 10;
        } else if (which == 1) {
            // WeChat
            activity.mPayType = 17;
        } else if (which == 2) {
            // Alipay
            activity.mPayType = 6;
        }
        activity.mOrderGoodsListAdapter.payType = activity.mPayType;
        activity.mOrderGoodsListAdapter.notifyDataSetChanged();
        activity.mPaySeletorDialog.dismiss();

        if (activity.mClickedToSubmit) {
            // The flag is cleared before createOrder, so a later pick does not submit again.
            activity.mClickedToSubmit = false;
            activity.createOrder();
        }
    }
}

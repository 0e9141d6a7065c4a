/*
 * On the pay button, sets the detail screen's result to RESULT_OK before opening the payment-type
 * selector. This happens whether or not a payment follows.
 */
package com.draretra.xishop.user.order;

import android.app.Activity;
import android.view.View;

class PayButtonClickListener implements View.OnClickListener {

    final OrderDetailActivity activity;

    PayButtonClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.setResult(Activity.RESULT_OK);
        activity.showPayTypeSeletor();
    }
}

/*
 * Applies an order or message notification toggle once the server confirms it. orderSwitch picks
 * which setting and enabled is its new value. The activity field and the shared App.loginResult
 * are both updated, then the result is saved and the checkboxes are redrawn.
 */
package com.draretra.xishop.user;

import com.draretra.xishop.base.App;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.BaseResultBean;

class MessageSettingResponseListener implements ApiRequests.ResultCallback {
    final MessageSettingActivity activity;
    final boolean orderSwitch;
    final boolean enabled;

    MessageSettingResponseListener(MessageSettingActivity activity, boolean orderSwitch, boolean enabled) {
        this.activity = activity;
        this.orderSwitch = orderSwitch;
        this.enabled = enabled;
    }

    @Override
    public void onResponse(BaseResultBean result) {
        // Progress closes on both outcomes. On failure no setting changes and only the server
        // message shows.
        activity.dismissProgress();
        if (result.isSuccess()) {
            if (orderSwitch) {
                activity.orderEnable = enabled;
                App.loginResult.orderReceiverEnable = enabled;
            } else {
                activity.msgEnable = enabled;
                App.loginResult.messageReceiverEnable = enabled;
            }
            App.loginResult.save(activity);
            App.loginResult.update();
            activity.resetBoxStatus();
        } else {
            App.showShortToast(result.msg);
        }
    }
}

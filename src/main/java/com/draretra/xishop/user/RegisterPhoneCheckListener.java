/*
 * Continues registration after the server's phone check. RegisterPressed tells whether the check
 * came from the register button, which leads to ApiRequests.register. Otherwise it leads to a
 * verification code request through getPhoneCode.
 */
package com.draretra.xishop.user;

import com.draretra.xishop.base.App;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.VaildPhoneResultBean;

/**
 * 注册手机验证接口回调
 *
 */
class RegisterPhoneCheckListener implements ApiRequests.ResultCallback {
    final RegisterActivity activity;

    RegisterPhoneCheckListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseResultBean result) {
        // A null result is ignored and leaves RegisterPressed as it was.
        if (result != null) {
            VaildPhoneResultBean phoneResult = (VaildPhoneResultBean) result;
            if (phoneResult.isSuccess()) {
                if (activity.RegisterPressed) {
                    // The flag is cleared before registering, so the next passed check requests a
                    // code instead.
                    activity.RegisterPressed = false;
                    ApiRequests.register(activity.mUserName.getText().toString().trim(),
                            activity.mPassword.getText().toString().trim(), null, null,
                            activity.mVerifeCode.getText().toString().trim(), activity);
                } else {
                    activity.getPhoneCode();
                }
            } else {
                // For a register-button check, progress is also dismissed and the flag cleared.
                // Both branches show the server message.
                if (activity.RegisterPressed) {
                    activity.dismissProgress();
                    activity.RegisterPressed = false;
                    App.showShortToast(phoneResult.msg);
                } else {
                    App.showShortToast(phoneResult.msg);
                }
            }
        }
    }
}

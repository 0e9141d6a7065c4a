/*
 * Decides whether login goes ahead after the server's phone check. A passed check, or a name that
 * is not in mobile format, goes on to ApiRequests.login with the activity as the next callback. A
 * mobile number the server rejects stops there with the server's message.
 */
package com.draretra.xishop.user;

import com.draretra.xishop.base.App;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.VaildPhoneResultBean;
import com.draretra.xishop.utils.PhoneUtils;

/**
 * 登录手机验证接口回调
 *
 */
class LoginPhoneCheckListener implements ApiRequests.ResultCallback {
    final LoginActivity activity;

    LoginPhoneCheckListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseResultBean result) {
        //先判断输入的是否是电话号码，如果是的话，判断服务器是否存在，不存在则提示非法号码
        if (result != null) {
            VaildPhoneResultBean phoneResult = (VaildPhoneResultBean) result;
            if (phoneResult.isSuccess()) {
                // Progress is shown before the request; the login callback on the activity takes
                // over from here.
                activity.showProgress();
                ApiRequests.login(activity.mUserName.getText().toString().trim(),
                        activity.mPassword.getText().toString().trim(),
                        activity);
            } else {
                // A failed check blocks login only for mobile-format names. If the check fails for
                // a plain username, PhoneUtils.isMobile is false, so login still proceeds.
                if (!PhoneUtils.isMobile(activity.mUserName.getText()
                        .toString().trim())) {
                    activity.showProgress();
                    ApiRequests.login(activity.mUserName.getText().toString().trim(),
                            activity.mPassword.getText().toString().trim(),
                            activity);
                } else {
                    App.showShortToast(phoneResult.msg);
                }
            }
        }
    }
}

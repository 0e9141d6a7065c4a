/*
 * Handles the login that follows registration on RegisterActivity; progress is dismissed in every
 * case. On success the login result becomes the shared App.loginResult and is persisted, then the
 * activity finishes, opening the main screen first when mFlag is set, followed by the coupon list
 * unless isClose. On failure the main screen (if mFlag) is started before the login screen, so
 * login ends up on top, and this activity is not finished.
 */
package com.draretra.xishop.user;

import android.content.Intent;

import com.draretra.xishop.MainActivityGroup;
import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.LoginResultBean;

//请求成功后的处理
class RegisterResponseListener implements ApiRequests.ResultCallback {
    
    public void onResponse(BaseResultBean response) {
           activity.dismissProgress();
        // The account is registered whatever the login answers; a failed login opens the login screen.
        App.showShortToast(activity.getString(R.string.register_success));
        if (response.isSuccess()) {
            // App.loginResult is the shared login state that other screens test for null.
            App.loginResult = (LoginResultBean) response;
            App.loginResult.save(activity);
            if (activity.mFlag) {
                                Intent intent = new Intent(activity, MainActivityGroup.class);
                                activity.startActivity(intent);
                                if (!activity.isClose) activity.startActivity(new Intent(activity, CouponListActivity.class));
            }
            activity.finish();
        } else {
                    if (activity.mFlag) {
                               Intent intent = new Intent(activity, MainActivityGroup.class);
                               activity.startActivity(intent);
                    }
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
        }
    }
    
    RegisterResponseListener(RegisterActivity activity) {
           this.activity = activity;
    }
    
    final RegisterActivity activity;
}

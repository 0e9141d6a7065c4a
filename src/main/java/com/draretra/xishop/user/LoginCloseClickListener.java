/*
 * Runs the same login as LoginClickListener, but first sets RegisterActivity.isClose;
 * RegisterResponseListener skips opening the coupon list when that flag is true.
 */
package com.draretra.xishop.user;

import android.view.View;

import com.draretra.xishop.base.ApiRequests;

//登录并设置 isClose 标记
class LoginCloseClickListener implements View.OnClickListener {
    
    public void onClick(View v) {
           activity.showProgress(); 
           activity.isClose = true;
        ApiRequests.login(activity.mUserName.getText().toString().trim(),
                   activity.mPassword.getText().toString().trim(), activity.mLoginListener);
    }
    
    LoginCloseClickListener(RegisterActivity activity) {
           this.activity = activity;
    }
    
    final RegisterActivity activity;
}

/*
 * Shows progress, then starts a login with RegisterActivity's trimmed user name and password; the
 * result goes to the activity's mLoginListener.
 */
package com.draretra.xishop.user;

import android.view.View;

import com.draretra.xishop.base.ApiRequests;

//登录按钮监听
class LoginClickListener implements View.OnClickListener {
    
    public void onClick(View v) {
           activity.showProgress();
        ApiRequests.login(activity.mUserName.getText().toString().trim(),
                   activity.mPassword.getText().toString().trim(), activity.mLoginListener);
    }
    
    LoginClickListener(RegisterActivity activity) {
           this.activity = activity;
    }
    
    final RegisterActivity activity;
}

/*
 * Passes a request's outcome to a LoginListener and records it in SdkPreferences. On success it
 * reports a fixed message, then stores true. On failure it stores false, forwards the error, then
 * stores the error text.
 */
package com.cyvelix.model;

import android.content.Context;

import com.cyvelix.callback.LoginListener;
import com.cyvelix.callback.RequestCallback;
import com.cyvelix.util.SdkPreferences;

class LoginCallback implements RequestCallback {

    private final LoginListener callback;
    final CYVELIXConfig config;
    private final Context context;

    LoginCallback(CYVELIXConfig config, LoginListener callback, Context context) {
        this.config = config;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onSuccess() {

        callback.onSuccess("登录成功");
        SdkPreferences.saveLoginSuccess(true, context);

    }

    @Override
    public void onFailure(String errorMessage) {

        SdkPreferences.saveLoginSuccess(false, context);
        callback.onFailure(errorMessage);
        SdkPreferences.saveFailureInfo(errorMessage, context);

    }
}

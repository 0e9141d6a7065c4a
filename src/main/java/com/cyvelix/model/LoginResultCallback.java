package com.cyvelix.model;

import android.content.Context;

import com.cyvelix.callback.RequestCallback;
import com.cyvelix.util.SdkPreferences;

class LoginResultCallback implements RequestCallback {

    private final com.cyvelix.b.a callback;
    final CYVELIXConfig config;
    private final Context context;

    LoginResultCallback(CYVELIXConfig config, com.cyvelix.b.a callback, Context context) {
        this.config = config;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onSuccess() {

        // The listener runs before the success flag is saved; preference reads inside the listener
        // see the old state.
        callback.a("登录成功");
        SdkPreferences.saveLoginSuccess(true, context);

    }

    @Override
    public void onFailure(String errorMessage) {

        // The flag is stored first and the message last, so the listener sees the new flag but not
        // the new message.
        SdkPreferences.saveLoginSuccess(false, context);
        callback.b(errorMessage);
        SdkPreferences.saveFailureInfo(errorMessage, context);

    }
}

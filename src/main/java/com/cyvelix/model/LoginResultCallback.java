/*
 * Relays a request result to a LoginListener and mirrors it into SdkPreferences, with the same
 * call order as LoginCallback. On success the listener is notified first and the flag saved
 * afterwards; on failure the flag is cleared, the listener told, and the error text stored.
 */
package com.cyvelix.model;

import android.content.Context;

import com.cyvelix.callback.LoginListener;
import com.cyvelix.callback.RequestCallback;
import com.cyvelix.util.SdkPreferences;

class LoginResultCallback implements RequestCallback {

    private final LoginListener callback;
    final CYVELIXConfig config;
    private final Context context;

    LoginResultCallback(CYVELIXConfig config, LoginListener callback, Context context) {
        this.config = config;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onSuccess() {

        // The listener runs before the success flag is saved, so code it runs synchronously still
        // reads the previously stored value.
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

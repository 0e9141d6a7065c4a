/*
 * Login callback for the com.cyvelix library. It records the outcome in the global App.isReady
 * flag, true on success and false on failure, and ignores the messages.
 */
package com.draretra.xishop.user;

import com.draretra.xishop.base.App;

class Kf5StatusListener implements com.cyvelix.callback.LoginListener {
    final LoginActivity activity;

    Kf5StatusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String message) {
        App.isReady = true;
    }

    @Override
    public void onFailure(String error) {
        App.isReady = false;
    }
}

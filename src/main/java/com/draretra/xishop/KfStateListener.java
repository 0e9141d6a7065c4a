/*
 * Login callback that records the outcome in the shared App.isReady flag: true after success,
 * false after failure; neither the message nor the stored activity is used.
 */
package com.draretra.xishop;

import com.draretra.xishop.base.App;
import com.cyvelix.callback.LoginListener;

class KfStateListener implements LoginListener {

    final SplashActivity activity;

    KfStateListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String msg) {
        App.isReady = true;
    }

    @Override
    public void onFailure(String msg) {
        App.isReady = false;
    }
}

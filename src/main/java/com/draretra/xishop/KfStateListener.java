package com.draretra.xishop;

import com.draretra.xishop.base.App;
import com.cyvelix.b.a;

class KfStateListener implements a {

    final SplashActivity activity;

    KfStateListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(String msg) {
        App.isReady = true;
    }

    @Override
    public void b(String msg) {
        App.isReady = false;
    }
}

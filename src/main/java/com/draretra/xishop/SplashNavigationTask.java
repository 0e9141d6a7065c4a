package com.draretra.xishop;

import android.content.Intent;

import com.draretra.xishop.base.ConfigPreferences;

class SplashNavigationTask implements Runnable {
    final SplashActivity activity;

    SplashNavigationTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (ConfigPreferences.getInstance().isFirstLaunch()) {
            final Intent intent = new Intent(activity, GuideActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            activity.startActivity(intent);
            activity.overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
            activity.finish();
        } else {
            final Intent intent = new Intent(activity,
                    XiShopActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            activity.startActivity(intent);
            activity.overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
            activity.finish();
        }
    }
}

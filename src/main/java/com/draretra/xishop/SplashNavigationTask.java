/*
 * Picks the screen that follows the splash and finishes the splash, so Back does not return to it.
 * A first launch goes to the guide. A user with no login result whose register task is due goes to
 * the register reward screen. Everyone else goes to the main shop screen.
 */
package com.draretra.xishop;

import android.content.Intent;

import com.draretra.xishop.base.App;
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
            // The no-animation flag drops the default transition, so the fade set by
            // overridePendingTransition is the one shown; that call has to come right after
            // startActivity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            activity.startActivity(intent);
            activity.overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
            activity.finish();
        } else if (App.loginResult == null
                && ConfigPreferences.getInstance().isRegisterTaskDue()) {
            // Until it is answered, a user who is not logged in is asked to register first.
            activity.startActivity(new Intent(activity, RegisterRewardActivity.class));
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

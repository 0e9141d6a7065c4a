/*
 * Closes the login screen once the login request returns, and caches the shopping cart when login
 * succeeded.
 */
package com.draretra.xishop.user;

import android.app.Activity;
import android.content.Intent;

import com.draretra.xishop.base.App;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.ShoppingCartResultBean;

class LoginResponseListener implements ApiRequests.ResultCallback {
    final LoginActivity activity;

    LoginResponseListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseResultBean result) {
        // The cast to ShoppingCartResultBean happens only on success; a failed login still runs
        // every step below.
        if (result.isSuccess()) {
            App.setShoppingCart((ShoppingCartResultBean) result);
        }
        activity.dismissProgress();
        // RESULT_OK with an empty intent is set whatever the outcome.
        activity.setResult(Activity.RESULT_OK, new Intent());
        // The store extra defaults to -1 when absent. Only callers that pass 1 trigger the
        // STORE_RECEIVER broadcast before the screen closes.
        if (activity.getIntent().getIntExtra("store", -1) == 1) {
            Intent storeIntent = new Intent();
            storeIntent.setAction("STORE_RECEIVER");
            activity.sendBroadcast(storeIntent);
        }
        activity.finish();
    }
}

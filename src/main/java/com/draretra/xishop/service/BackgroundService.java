/*
 * A started, unbound service: each start with a login present makes one favourites request with
 * the "down" filter, and its callback writes the shared App.priceDropCount and may broadcast to
 * the main screen. Nothing is kept in the service between starts.
 */
package com.draretra.xishop.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.draretra.xishop.MainActivityGroup;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.StoreResultBean;

/**
 * Asks, while the main screen runs, how many favourites dropped in price (App.priceDropCount) and, when
 * some did, tells the main screen to show its tip.
 */
public class BackgroundService extends Service {

    /**
     * Sent as the "action" extra of the tip broadcast; the count itself travels as text in
     * "argument".
     */
    public static final String ACTION_SHOW_TIPS = "show_tips";

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without a login no request is made, and App.priceDropCount keeps whatever value it had.
        if (App.loginResult != null) {
            ApiRequests.getFavorites("down", new ApiRequests.ResultCallback() {
                @Override
                public void onResponse(BaseResultBean result) {
                    if (result.isSuccess()) {
                        // The cast takes the favourites answer to be a StoreResultBean; e.g. three
                        // returned items set the count to 3.
                        App.priceDropCount = ((StoreResultBean) result).storeBeans.size();
                        if (App.priceDropCount > 0) {
                            Intent tips = new Intent(MainActivityGroup.ACTION_RECIVER);
                            tips.putExtra("action", ACTION_SHOW_TIPS);
                            tips.putExtra("argument", String.valueOf(App.priceDropCount));
                            sendBroadcast(tips);
                        }
                    }
                }
            });
        }
        // If the process is killed, the service is not restarted until something starts it again.
        return START_NOT_STICKY;
    }
}

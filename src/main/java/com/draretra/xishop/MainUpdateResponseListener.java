/*
 * Handles the reply to an update check: when the result is a success and reports an update, it
 * opens MainActivityGroup's update dialog on the stored context.
 */
package com.draretra.xishop;

import android.content.Context;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.AppUpdateBean;
import com.draretra.xishop.bean.BaseResultBean;

final class MainUpdateResponseListener implements ApiRequests.ResultCallback {
    final Context context;

    MainUpdateResponseListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(final BaseResultBean result) {
        try {
            if (result.isSuccess()) {
                // The cast assumes the request produced an AppUpdateBean; a different type, or a
                // null result at isSuccess, throws and is silently swallowed below.
                final AppUpdateBean update = (AppUpdateBean) result;

                if (update.hasUpdate()) {
                    MainActivityGroup.showUpdateDialog(context, update);
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }
}

/*
 * Handles the answer to an update check started from AboutActivity. Progress is hidden first; then
 * success shows the update dialog when a newer version exists or a toast saying the app is
 * current, and failure toasts the server's message.
 */
package com.draretra.xishop.user;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.AppUpdateBean;
import com.draretra.xishop.bean.BaseResultBean;

/** 应用程序更新回调 */
class AboutUpdateCallback implements ApiRequests.ResultCallback {
    
    AboutUpdateCallback(AboutActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onResponse(BaseResultBean response) {
        activity.dismissProgress();
        if (response.isSuccess()) {
            // The cast relies on a successful update request always delivering an AppUpdateBean.
            AppUpdateBean update = (AppUpdateBean) response;
            if (update.hasUpdate())
                activity.showUpdateDialog(update);
            else
                App.showShortToast("恭喜您，已经是最新版本。");
        } else {
            App.showShortToast(response.msg);
        }
    }
    
    final AboutActivity activity;
}

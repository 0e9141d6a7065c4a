/*
 * Handles the result of submitting feedback. On success the feedback screen closes and a short
 * success toast shows. On failure the server message shows and the screen stays open for another
 * try.
 */
package com.draretra.xishop.user;

import com.draretra.xishop.base.App;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.BaseResultBean;

class FeedbackResponseListener implements ApiRequests.ResultCallback {
    final FeedbackActivity activity;

    FeedbackResponseListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseResultBean result) {
        if (result.isSuccess()) {
            activity.finish();
            App.showShortToast("提交成功");
        } else {
            App.showShortToast(result.msg);
        }
    }
}

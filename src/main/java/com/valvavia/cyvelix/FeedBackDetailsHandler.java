/*
 * Reacts on the handler's looper to codes posted by the details activity's work. Code 2 re-enables
 * the image picker and toasts upload success. Code 3 runs dealContent, then re-enables the picker.
 * Other codes are ignored.
 */
package com.valvavia.cyvelix;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.cyvelix.util.CommonUtils;
import com.cyvelix.util.ResUtils;

class FeedBackDetailsHandler extends Handler {
     final FeedBackDetailsActivity activity;

     FeedBackDetailsHandler(FeedBackDetailsActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("HandlerLeak")
	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // 更新界面
                activity. imgChoiceImg.setOnClickListener(activity);
                CommonUtils.showToast(activity.activity, activity.getString(ResUtils.getStringId("upload_success")));
                break;
            case 3:
                activity.dealContent();
                activity. imgChoiceImg.setOnClickListener(activity);
                break;
            default:
                break;
        }
    }
}

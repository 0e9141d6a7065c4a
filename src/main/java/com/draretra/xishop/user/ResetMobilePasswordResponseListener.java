/*
 * Handles the answer to a mobile password reset: the server message is toasted either way, and on
 * success the activity returns RESULT_OK with an empty intent and finishes. In both branches
 * progress is dismissed last, after finish().
 */
package com.draretra.xishop.user;

import android.app.Activity;
import android.content.Intent;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.BaseResultBean;

//请求成功的处理
class ResetMobilePasswordResponseListener implements ApiRequests.ResultCallback {
  @Override
  public void onResponse(BaseResultBean response) {
    if (response.isSuccess()) {
        App.showShortToast(response.msg);
        Intent intent = new Intent();
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }else{
        App.showShortToast(response.msg);
    }
      activity.dismissProgress();
  }
 
  ResetMobilePasswordResponseListener(ResetMobilePasswordActivity activity) {
      this.activity = activity;
  }
  
  final ResetMobilePasswordActivity activity;
}

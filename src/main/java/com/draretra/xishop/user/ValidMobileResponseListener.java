/*
 * Handles the mobile verification check on ResetMobileActivity. Progress is dismissed first, even
 * for a null response, which then returns without a toast. On success it opens
 * ResetMobilePasswordActivity for a result with request code 110, passing the mobile under
 * ACTION_MOBILE, and the server message is toasted for both outcomes.
 */
package com.draretra.xishop.user;

import android.content.Intent;
import android.widget.Toast;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.ValidMobileBean;

//请求成功的处理
class ValidMobileResponseListener implements ApiRequests.ResultCallback {
    
    public void onResponse(BaseResultBean response) {
           activity.dismissProgress();
           if (response == null) return;
        ValidMobileBean validResult = (ValidMobileBean) response;
        if (validResult.isSuccess()) {
                    Intent intent = new Intent(activity, ResetMobilePasswordActivity.class);
                    intent.putExtra(ResetMobileActivity.ACTION_MOBILE, activity.mMobile);
                    // ResetMobilePasswordResponseListener answers this request with RESULT_OK when
                    // the reset succeeds.
                    activity.startActivityForResult(intent, 110);
        }
        Toast.makeText(activity.getApplicationContext(), validResult.msg,
                 Toast.LENGTH_LONG).show();
    }
    
    ValidMobileResponseListener(ResetMobileActivity activity) {
           this.activity = activity;
    }
    
    final ResetMobileActivity activity;
}

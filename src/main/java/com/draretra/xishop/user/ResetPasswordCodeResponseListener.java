/*
 * Handles the email send that ResetPasswordPhoneResponseListener starts for an email account,
 * reaching the screen through that listener's activity. Success relabels the submit button for
 * resending and reveals the forget_msg view; failure toasts the server message. Progress is
 * dismissed afterwards in both cases.
 */
package com.draretra.xishop.user;

import android.view.View;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.BaseResultBean;

 class ResetPasswordCodeResponseListener implements ApiRequests.ResultCallback {
     
     @Override
     public void onResponse(BaseResultBean response) {
         if (response.isSuccess()) {
             parent.activity.mSubmit.setText("重新发送");
             parent.activity.findViewById(R.id.forget_msg).setVisibility(View.VISIBLE);
         } else {
             App.showShortToast(response.msg);
         }
         parent.activity.dismissProgress();
     }
     
     ResetPasswordCodeResponseListener(ResetPasswordPhoneResponseListener parent) {
         this.parent = parent;
     }
     
     final ResetPasswordPhoneResponseListener parent;
 }

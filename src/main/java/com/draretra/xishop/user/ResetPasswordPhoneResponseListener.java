package com.draretra.xishop.user;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.utils.PhoneUtils;

class ResetPasswordPhoneResponseListener implements ApiRequests.ResultCallback {
    
    public void onResponse(BaseResultBean response) {
           if (response.isSuccess()) {
                   // An email account goes through sendEmail with type 1, and progress stays up
                   // until ResetPasswordCodeResponseListener handles the result. A phone account
                   // dismisses progress first and then requests an SMS code.
                   if(PhoneUtils.isEmail(account)){
                           ApiRequests.sendEmail(account,1, new ResetPasswordCodeResponseListener(this));
                   }else{
                           activity.dismissProgress();
                           ApiRequests.getValidCode(account, activity.mPhoneListener);
                   }
               } else {
                   App.showLongToast(response.msg);
                   activity.dismissProgress();
               }
    }
    
    ResetPasswordPhoneResponseListener(ResetPasswordActivity activity, String account) {
           this.activity = activity;
           this.account = account;
    }
    
    final ResetPasswordActivity activity;
    final String account;
}

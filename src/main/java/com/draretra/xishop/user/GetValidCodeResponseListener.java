/*
 * Shows the server message from a verification-code request in a long toast, using
 * RegisterActivity's application context.
 */
package com.draretra.xishop.user;

import android.widget.Toast;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.GetValidCodeBean;

//获取邮件或是短信验证码请求成功
class GetValidCodeResponseListener implements ApiRequests.ResultCallback {
    
    public void onResponse(BaseResultBean response) {
           // A null response is dropped silently; any non-null response is cast to
           // GetValidCodeBean, and any other bean type would throw ClassCastException.
           if (response == null) return;
        GetValidCodeBean codeBean = (GetValidCodeBean) response;
        Toast.makeText(activity.getApplicationContext(), codeBean.msg, Toast.LENGTH_LONG)
                 .show();
    }
    
    GetValidCodeResponseListener(RegisterActivity activity) {
           this.activity = activity;
    }
    
    final RegisterActivity activity;
}

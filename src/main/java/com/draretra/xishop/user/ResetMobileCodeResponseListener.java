/*
 * Keeps the verification-code response on ResetMobileActivity as mGetValidCodeBean and shows its
 * message in a long toast. A null response changes nothing and shows nothing.
 */
package com.draretra.xishop.user;

import android.widget.Toast;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.GetValidCodeBean;

//获取手机验证码返回,保存结果
class ResetMobileCodeResponseListener implements ApiRequests.ResultCallback {
    
    public void onResponse(BaseResultBean response) {
           if (response == null) return;
           activity.mGetValidCodeBean = (GetValidCodeBean) response;
        Toast.makeText(activity.getApplicationContext(),
                 activity.mGetValidCodeBean.msg, Toast.LENGTH_LONG).show();
    }
    
    ResetMobileCodeResponseListener(ResetMobileActivity activity) {
           this.activity = activity;
    }
    
    final ResetMobileActivity activity;
}

/*
 * Handles the server reply to an add-address request. It hides the progress indicator on either
 * outcome. On success it toasts, sets RESULT_OK and closes the activity; otherwise it toasts the
 * server's message and leaves the screen open for another try.
 */
package com.draretra.xishop.user.address;

import android.app.Activity;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.BaseResultBean;

class AddAddressCallback implements ApiRequests.ResultCallback {

    final ModifyAddressActivity activity;
    AddAddressCallback(ModifyAddressActivity activity){
        this.activity = activity;
    }
    @Override
    public void onResponse(BaseResultBean result) {
        activity.dismissProgress();
        if(result.isSuccess()){
            App.showShortToast("添加成功");
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }else{
            App.showShortToast(result.msg);

        }


    }

}

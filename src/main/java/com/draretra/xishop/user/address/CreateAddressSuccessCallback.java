package com.draretra.xishop.user.address;

import android.app.Activity;

import com.draretra.xishop.base.App;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.BaseResultBean;

/**
 * Ends the address-create chain. Progress is dismissed in both outcomes. On success the activity
 * returns RESULT_OK and closes; on failure the server message is shown and the form stays open.
 */
class CreateAddressSuccessCallback implements ApiRequests.ResultCallback {
    final ModifyAddressActivity activity;

    CreateAddressSuccessCallback(ModifyAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseResultBean resultBean) {
        activity.dismissProgress();
        if (resultBean.isSuccess()) {
            App.showShortToast("添加成功");
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            App.showShortToast(resultBean.msg);
        }
    }
}

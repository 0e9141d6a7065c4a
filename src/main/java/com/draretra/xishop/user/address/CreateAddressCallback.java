package com.draretra.xishop.user.address;

import com.draretra.xishop.base.App;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.BaseResultBean;

/**
 * First step of creating an address. It keeps the form values so that, when this request succeeds,
 * it can hand them to createAddress for the next request. The progress indicator stays up across
 * both steps and is dismissed here only on failure, along with a toast of the server message.
 */
class CreateAddressCallback implements ApiRequests.ResultCallback {
    final ModifyAddressActivity activity;
    final String acceptName;
    final String idNumber;
    final String mobile;
    final String detail;

    CreateAddressCallback(ModifyAddressActivity activity,
            String acceptName, String idNumber, String mobile, String detail) {
        this.activity = activity;
        this.acceptName = acceptName;
        this.idNumber = idNumber;
        this.mobile = mobile;
        this.detail = detail;
    }

    @Override
    public void onResponse(BaseResultBean result) {
        if (result.isSuccess()) {
            activity.createAddress(acceptName, idNumber, mobile, detail);
        } else {
            activity.dismissProgress();
            App.showShortToast(result.msg);
        }
    }
}

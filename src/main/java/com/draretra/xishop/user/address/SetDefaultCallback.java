package com.draretra.xishop.user.address;

import com.draretra.xishop.base.App;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.AddressBean;
import com.draretra.xishop.bean.BaseResultBean;

/**
 * Finishes a set-default request. Progress is always dismissed, and on success the adapter marks
 * this address as the only default and redraws. If the adapter is null, only the toast appears. On
 * failure the server message is shown and the flags stay as they were.
 */
class SetDefaultCallback implements ApiRequests.ResultCallback {
    final AddressListActivity activity;
    final AddressBean bean;

    SetDefaultCallback(AddressListActivity activity, AddressBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onResponse(BaseResultBean result) {
        activity.dismissProgress();
        if (result.isSuccess()) {
            App.showShortToast("设置成功");
            if (activity.mAddressAdapter != null) {
                activity.mAddressAdapter.markDefault(bean.addressNo);
                activity.mAddressAdapter.notifyDataSetChanged();
            }
        } else {
            App.showShortToast(result.msg);
        }
    }
}

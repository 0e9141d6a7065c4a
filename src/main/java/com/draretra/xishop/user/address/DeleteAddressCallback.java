package com.draretra.xishop.user.address;

import com.draretra.xishop.base.App;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.AddressBean;
import com.draretra.xishop.bean.BaseResultBean;

/**
 * Finishes an address delete. Progress is always dismissed, and on success the row is removed from
 * the adapter by address number and the list is redrawn. If the adapter is null, only the toast
 * appears. On failure the server message is shown and the list is left as it was.
 */
class DeleteAddressCallback implements ApiRequests.ResultCallback {
    final AddressListActivity activity;
    final AddressBean bean;

    DeleteAddressCallback(AddressListActivity activity, AddressBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onResponse(BaseResultBean result) {
        activity.dismissProgress();
        if (result.isSuccess()) {
            App.showShortToast("删除成功");
            if (activity.mAddressAdapter != null) {
                activity.mAddressAdapter.removeAddress(bean.addressNo);
                activity.mAddressAdapter.notifyDataSetChanged();
            }
        } else {
            App.showShortToast(result.msg);
        }

    }
}

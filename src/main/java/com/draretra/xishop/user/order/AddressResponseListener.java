package com.draretra.xishop.user.order;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.AddressListResultBean;
import com.draretra.xishop.bean.BaseResultBean;

class AddressResponseListener implements ApiRequests.ResultCallback {

    final CreateOrderActivity        activity;

    AddressResponseListener(CreateOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseResultBean result) {
        if (result.isSuccess()) {
            AddressListResultBean uaResult =
                    (AddressListResultBean) result;
            if (activity.mAddressBean == null) {
                if (!uaResult.getAddresses().isEmpty()) {
                    activity.mAddressBean = uaResult.getAddresses().get(0);
                    activity.setAddressValues(activity.mAddressBean);
                }
            }
        }
    }
}

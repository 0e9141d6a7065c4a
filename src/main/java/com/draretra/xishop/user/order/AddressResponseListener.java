/*
 * Fills in a default address on the order-creation screen from an address-list reply. On success,
 * and only while the activity has no address set, it takes the first returned address and shows it
 * through setAddressValues.
 */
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
            AddressListResultBean addressResult =
                    (AddressListResultBean) result;
            // An address already set on the activity is kept, and an empty list changes nothing.
            if (activity.mAddressBean == null) {
                if (!addressResult.getAddresses().isEmpty()) {
                    activity.mAddressBean = addressResult.getAddresses().get(0);
                    activity.setAddressValues(activity.mAddressBean);
                }
            }
        }
    }
}

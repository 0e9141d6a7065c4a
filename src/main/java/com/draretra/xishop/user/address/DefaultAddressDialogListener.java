package com.draretra.xishop.user.address;

import android.content.DialogInterface;

import com.draretra.xishop.bean.AddressBean;
import com.draretra.xishop.utils.EventTracker;

/**
 * Handles the two-item menu for one address: item 0 makes it the default, and any other item
 * deletes it. Each choice is also recorded with EventTracker; for delete, the event is logged
 * before the request starts.
 */
class DefaultAddressDialogListener implements DialogInterface.OnClickListener {
    final AddressListActivity activity;
    final AddressBean bean;

    DefaultAddressDialogListener(AddressListActivity activity,
            AddressBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            activity.setDefaultAddress(bean);
            EventTracker.onEvent(activity, "address_default");
        } else {
            EventTracker.onEvent(activity, "address_del");
            activity.delAddress(bean);
        }
    }
}

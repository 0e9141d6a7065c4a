package com.draretra.xishop.user.address;

import android.view.View;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.MyIDListResultBean;

/**
 * Loads the user's ID cards into the address form. The result is stored in the static field that
 * the text watchers read. A fresh adapter, filtered by the current receiver name, is then bound to
 * the ID list, and the list view is hidden when the filter leaves nothing. A failed response
 * changes nothing.
 */
class IdListCallback implements ApiRequests.ResultCallback {
    private final ModifyAddressActivity activity;

    IdListCallback(ModifyAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseResultBean resultBean) {
        if (resultBean.isSuccess()) {
            // The cast assumes that a successful response to this request is a MyIDListResultBean.
            ModifyAddressActivity.mIdListResultBean = (MyIDListResultBean) resultBean;
            activity.mIdAdapter = new IdCardAdapter(activity,
                    ModifyAddressActivity.mIdListResultBean.idCardBeans, activity);
            activity.mIdAdapter.setFilterName(activity.mAcceptName.getText()
                    .toString().trim());
            // getCount also builds the filtered list that the adapter reads, before setAdapter
            // binds it.
            if (activity.mIdAdapter.getCount() == 0) {
                activity.mIDListView.setVisibility(View.GONE);
            } else {
                activity.mIDListView.setVisibility(View.VISIBLE);
            }
            activity.mIDListView.setAdapter(activity.mIdAdapter);
        }
    }
}

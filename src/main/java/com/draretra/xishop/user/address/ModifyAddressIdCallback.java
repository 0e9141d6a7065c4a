package com.draretra.xishop.user.address;

import android.view.View;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.IDCardBean;
import com.draretra.xishop.bean.MyIDListResultBean;

/**
 * Does the same ID list load and, in addition, picks the ID item for the current receiver name.
 * The stored list feeds the text watchers. The adapter hides the card that matches the receiver
 * name, while the ID item shows that card, or the add-ID entry when there is none. A failed
 * response leaves the views as they were.
 */
class ModifyAddressIdCallback implements ApiRequests.ResultCallback {
    final ModifyAddressActivity activity;

    ModifyAddressIdCallback(ModifyAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseResultBean resultBean) {
        if (resultBean.isSuccess()) {
            ModifyAddressActivity.mIdListResultBean = (MyIDListResultBean) resultBean;
            activity.mIdAdapter = new IdCardAdapter(activity,
                    ModifyAddressActivity.mIdListResultBean.idCardBeans, activity);

            activity.mIdAdapter.setFilterName(activity.mAcceptName.getText()
                    .toString().trim());
            // getCount fills the adapter's filtered list before setAdapter.
            if (activity.mIdAdapter.getCount() == 0) {
                activity.mIDListView.setVisibility(View.GONE);
            } else {
                activity.mIDListView.setVisibility(View.VISIBLE);
            }
            activity.mIDListView.setAdapter(activity.mIdAdapter);

            // The lookup uses the same trimmed name as the filter above, so the card hidden from
            // the list is the one shown as the ID item.
            IDCardBean card = ModifyAddressActivity.mIdListResultBean
                    .findByAcceptName(activity.mAcceptName.getText().toString()
                            .trim());
            if (card != null) {
                activity.showIDItem(card);
            } else {
                activity.findViewById(R.id.add_id).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.id_item).setVisibility(View.GONE);
            }
        }
    }
}
